// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served here): a RecyclerView adapter over a
// mutable list with an empty view, item and item-child clicks and a grid span lookup. Only the
// members the app calls are written.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>? = null,
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: ArrayList()

    lateinit var context: Context
        private set

    private var emptyLayoutId = 0
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private var spanSizeLookup: GridSpanSizeLookup? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    protected abstract fun convert(holder: BaseViewHolder, item: T)

    /** The layout of an item of this view type. */
    protected open fun getItemLayoutId(viewType: Int): Int = layoutResId

    protected open fun getDefItemViewType(position: Int): Int = 0

    fun setEmptyView(layoutResId: Int) {
        emptyLayoutId = layoutResId
        notifyDataSetChanged()
    }

    fun setList(list: Collection<T>?) {
        data = list?.toMutableList() ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setNewInstance(list: MutableList<T>?) {
        data = list ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setNewData(list: MutableList<T>?) = setNewInstance(list)

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    fun addChildClickViewIds(vararg viewIds: Int) {
        childClickViewIds.addAll(viewIds.toList())
    }

    fun setGridSpanSizeLookup(lookup: GridSpanSizeLookup?) {
        spanSizeLookup = lookup
    }

    private fun showsEmptyView() = emptyLayoutId != 0 && data.isEmpty()

    /**
     * This stub has no header or footer rows; in the library they add to this count.
     */
    override fun getItemCount(): Int = if (showsEmptyView()) 1 else data.size

    override fun getItemViewType(position: Int): Int =
        if (showsEmptyView()) EMPTY_VIEW else getDefItemViewType(position)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        val layout = if (viewType == EMPTY_VIEW) emptyLayoutId else getItemLayoutId(viewType)
        val holder = BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) as VH
        if (viewType != EMPTY_VIEW) {
            holder.itemView.setOnClickListener { v ->
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, v, position)
            }
            for (id in childClickViewIds) {
                holder.itemView.findViewById<View>(id)?.setOnClickListener { v ->
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) onItemChildClickListener?.onItemChildClick(this, v, position)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType != EMPTY_VIEW) convert(holder, data[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    if (type == EMPTY_VIEW) return manager.spanCount
                    // Without a lookup this returns 1, unlike the library, which falls back to the
                    // manager's earlier span lookup.
                    return spanSizeLookup?.getSpanSize(manager, type, position) ?: 1
                }
            }
        }
    }

    companion object {
        const val EMPTY_VIEW = 0x10000555
    }
}
