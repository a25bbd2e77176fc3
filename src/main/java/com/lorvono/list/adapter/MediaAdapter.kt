/*
 * Binds each MediaItem to an item_media_clean cell: Glide loads its uri into the thumbnail with
 * the adapter's context, the video label shows only when isVideo is true, and isSelected sets the
 * check image's selected state, which shows after a rebind.
 */
package com.lorvono.list.adapter

import android.app.Activity
import android.widget.ImageView
import app.media.kit.core.MediaItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lq.clear.vertical.R

/**
 * The media clean's grid: each photo or video as a thumbnail with a check mark, videos marked.
 */
class MediaAdapter(activity: Activity) : BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_media_clean) {

    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        Glide.with(context).load(item.uri).into(holder.getView<ImageView>(R.id.iv_media))
        holder.setVisible(R.id.tv_media_video, item.isVideo)
        holder.getView<ImageView>(R.id.iv_media_check).isSelected = item.isSelected
    }
}
