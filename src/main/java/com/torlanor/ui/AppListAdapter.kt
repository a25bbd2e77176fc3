/*
 * Binds each Drawable to an item_cooling_app cell, which is itself the ImageView. setData keeps
 * the caller's list object, not a copy, and notifies so every cell rebinds.
 */
package com.torlanor.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lq.clear.vertical.R

/**
 * The icons of the apps the cooling screen scans. It shows the list it is given, so later
 * additions to that list show after a notify.
 */
class AppListAdapter(private val activity: Activity) :
    RecyclerView.Adapter<AppListAdapter.Holder>() {

    private var icons: MutableList<Drawable> = mutableListOf()

    fun setData(list: MutableList<Drawable>) {
        icons = list
        notifyDataSetChanged()
    }

    /**
     * The cast needs item_cooling_app's root to be an ImageView; any other root throws
     * ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(activity).inflate(R.layout.item_cooling_app, parent, false) as ImageView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // position is always below icons.size, as getItemCount reports that size.
        holder.icon.setImageDrawable(icons[position])
    }

    override fun getItemCount() = icons.size

    class Holder(val icon: ImageView) : RecyclerView.ViewHolder(icon)
}
