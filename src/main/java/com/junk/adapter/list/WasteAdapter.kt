/*
 * Binds each ScannedFile to an item_waste_apk row: its name, its size as FileSizeFormatter writes
 * it, and its selection on the check image.
 */
package com.junk.adapter.list

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.clear.vertical.R
import core.storage.scan.model.ScannedFile
import core.storage.scan.model.FileSizeFormatter

/**
 * The installer packages found on the device: name, size and check mark.
 */
class WasteAdapter(activity: Activity) : BaseQuickAdapter<ScannedFile, BaseViewHolder>(R.layout.item_waste_apk) {

    override fun convert(holder: BaseViewHolder, item: ScannedFile) {
        holder.setText(R.id.tv_waste_name, item.name)
        holder.setText(R.id.tv_waste_size, FileSizeFormatter.formatSize(item.size))
        // Only the selected state is set here; a changed isSelected shows only after the row is
        // rebound.
        holder.getView<ImageView>(R.id.iv_waste_check).isSelected = item.isSelected
    }
}
