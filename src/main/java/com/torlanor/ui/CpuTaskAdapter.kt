/*
 * Shows a list of TimeOption rows in a RecyclerView, each row inflated from item_cooling_cpu with
 * the option's text and a mark image. setData replaces the whole list and redraws every row, and
 * onBindViewHolder reads items by position, so the list's size and order decide the rows.
 */
package com.torlanor.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lq.clear.vertical.R
import common.model.core.support.cpu.TimeOption

/**
 * The cooling screen's CPU steps, each with a mark that turns on when the step is done. It shows
 * the list it is given, so changed rows show after a notify.
 */
class CpuTaskAdapter(private val activity: Activity) :
    RecyclerView.Adapter<CpuTaskAdapter.Holder>() {

    private var items: MutableList<TimeOption> = mutableListOf()

    fun setData(list: MutableList<TimeOption>) {
        // The list is kept by reference, so a row the caller flips with setChecked keeps its new
        // state for every later bind.
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_cooling_cpu, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        // Both branches set an image, so a recycled row never keeps the mark of the item it showed
        // before.
        holder.mark.setImageResource(
            if (item.isChecked()) R.mipmap.home_ic_step_done else R.mipmap.icon_cpu_waiting
        )
    }

    override fun getItemCount() = items.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_cpu_task)
        val mark: ImageView = view.findViewById(R.id.iv_cpu_task)
    }
}
