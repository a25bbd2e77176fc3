/*
 * checked stores adapter positions, not photos, in the order they were picked, and convert reads
 * it to show or hide each photo's badge. setChecked and setMultiChecked only change that list, so
 * the caller notifies the adapter to redraw; unselect notifies by itself. Taps on the photo and
 * camera views reach the adapter's child click listener.
 */
package com.landalix.fhjjew.hshjw.gousdh

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.clear.vertical.R

/**
 * The photo picker's grid over the gallery's photos (type 1) and a camera cell (type 2). It marks
 * the picked positions: with selectType 7 (two photos) each shows its pick order, otherwise a tick.
 */
class GalleryAdapter(
    private val activity: Activity,
    data: MutableList<PhotoBean>,
    private val selectType: Int
) : BaseMultiItemQuickAdapter<PhotoBean, BaseViewHolder>(data) {

    /** Picked positions in pick order. */
    private val checked: MutableList<Int> = ArrayList()

    init {
        addItemType(1, R.layout.item_gallery_photo)
        addItemType(2, R.layout.item_gallery_camera)
        addChildClickViewIds(R.id.item_photo_photo, R.id.item_photo_camera)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoBean) {
        // The camera cell has nothing to bind.
        if (item.itemType != 1) return
        Glide.with(activity).load(item.url).centerCrop().into(holder.getView<ImageView>(R.id.item_photo_photo))
        // indexOf gives -1 for an unpicked position, which hides the badge; with checked [5, 2],
        // position 2 shows "2" in type 7.
        val order = checked.indexOf(holder.bindingAdapterPosition)
        holder.setVisible(R.id.tv_photo_check, order >= 0)
        holder.setText(R.id.tv_photo_check, if (selectType == 7) (order + 1).toString() else "✓")
    }

    fun clearChecked() = checked.clear()

    /** Adds a pick to the others (two-photo mode). */
    fun setMultiChecked(position: Int, checked: Boolean) {
        // remove takes the position as a value, not an index. Removing first keeps each position
        // at most once, so checking a picked position again moves it to the end.
        this.checked.remove(position)
        if (checked) this.checked.add(position)
    }

    /** Makes this position the only pick. */
    fun setChecked(position: Int, checked: Boolean) {
        this.checked.clear()
        if (checked) this.checked.add(position)
    }

    /** Drops a pick; the later picks move up in order, so all cells are redrawn. */
    fun unselect(position: Int) {
        checked.remove(position)
        notifyDataSetChanged()
    }
}
