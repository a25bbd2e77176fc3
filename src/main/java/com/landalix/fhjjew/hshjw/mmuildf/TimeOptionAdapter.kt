/*
 * Binds each TimeOption to a row that shows its seconds and an icon that reflects its selected
 * flag.
 */
package com.landalix.fhjjew.hshjw.mmuildf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.clear.vertical.R
import app.data.common.common.model.TimeOption

class TimeOptionAdapter : BaseQuickAdapter<TimeOption, BaseViewHolder>(R.layout.clean_item_time_option) {
    override fun convert(holder: BaseViewHolder, item: TimeOption) {
        // Example: a time of 5 is shown as "5s后".
        holder.setText(R.id.tv_time, item.time.toString() + "s后")
        // A selected row gets the select icon and every other row gets unselect.
        if (item.selected) holder.setImageResource(R.id.iv_circle, R.mipmap.select)
        else holder.setImageResource(R.id.iv_circle, R.mipmap.unselect)
    }

}
