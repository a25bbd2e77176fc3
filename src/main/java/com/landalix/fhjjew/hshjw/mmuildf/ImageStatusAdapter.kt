/*
 * Binds each ImageStatus to a list row: its imageRes goes into the row's image view, and its
 * checked flag decides whether the cl_item_img_status view is shown.
 */
package com.landalix.fhjjew.hshjw.mmuildf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.clear.vertical.R
import app.data.common.common.model.ImageStatus

class ImageStatusAdapter : BaseQuickAdapter<ImageStatus, BaseViewHolder>(R.layout.clean_item_img_status) {
    override fun convert(holder: BaseViewHolder, item: ImageStatus) {
        holder.setImageResource(R.id.imageView2, item.imageRes)
        if(item.checked) holder.setVisible(R.id.cl_item_img_status,true)
        else holder.setVisible(R.id.cl_item_img_status,false)
    }
}
