/*
 * Lets the user pick one of four call-screen styles from a fixed grid of two columns and returns
 * the choice to the caller. The incoming style extra sets the first mark. Each tap moves a single
 * selection, which is kept both in selectedIndex and in the items' selected flags. Save sends the
 * chosen item's style id back with result code 103. Leaving by the back button sets no result.
 */
package com.landalix.fhjjew.hshjw.mmuildf

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import app.core.util.PreferenceStore
import shared.core.util.helper.StatusBarHelper
import app.common.util.bindViewGroup
import app.data.common.common.model.ImageStatus

class StyleSelectActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_style_select

    /**
     * Items are kept in style order, so index i holds style i + 1.
     */
    private var styleList = arrayListOf<ImageStatus>()
    private var selectedIndex = 0
    private var styleAdapter: ImageStatusAdapter? = null

    override fun initViews() {
        bindViewGroup(findView(R.id.fl_a_container) as FrameLayout)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findView(R.id.rl_style_top) as RelativeLayout)
        StatusBarHelper.setBarMode(this, true)
        // Both flags are written as true every time this screen's content is set up.
        PreferenceStore.put("isFirst", true)
        PreferenceStore.put("isFirst3", true)
        // The incoming style marks which item starts selected, and saving without a tap returns
        // it. With 0 or out of range, none is marked, and saving without a tap returns style 1.
        val style = intent.getIntExtra("style", 0)
        if (style in 1..4) selectedIndex = style - 1
        styleList = arrayListOf(
            ImageStatus(1, R.mipmap.call_style_1, style == 1),
            ImageStatus(2, R.mipmap.call_style_2, style == 2),
            ImageStatus(3, R.mipmap.call_style_3, style == 3),
            ImageStatus(4, R.mipmap.call_style_4, style == 4)
        )
        // Two columns with vertical scrolling turned off lay out the four items as a fixed
        // two-by-two block.
        object : GridLayoutManager(this@StyleSelectActivity, 2, GridLayoutManager.VERTICAL, false) {
            // 设置gridlayout 不可滑动
            override fun canScrollVertically(): Boolean = false
        }.also { (findView(R.id.rcv_style) as RecyclerView).layoutManager = it }
        styleAdapter = ImageStatusAdapter()
        (findView(R.id.rcv_style) as RecyclerView).adapter = styleAdapter
        styleAdapter?.setList(styleList)
        // Every item is cleared first, so the toggle on the tapped item always turns it on. For
        // example, tapping position 2 sets selectedIndex to 2 and marks style 3.
        styleAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            selectedIndex = position
            styleList.forEach {
                it.setSelected(false)
            }
            styleList[position].setSelected(!styleList[position].isSelected())
            // The whole list is redrawn because the item that was selected before, wherever it
            // sits, changes as well.
            styleAdapter?.notifyDataSetChanged()
        }


        (findView(R.id.iv_back) as ImageView).setOnClickListener {
            finish()
        }

        (findView(R.id.tv_save) as TextView).setOnClickListener {
            val intent = Intent()
            // The caller receives the style id under the key selectStyle, together with result
            // code 103. For example, selectedIndex 2 sends 3.
            intent.putExtra("selectStyle", styleList[selectedIndex].getStyleId())
            setResult(103, intent)
            finish()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Looks up a view by id, caching only views that were found
    fun findView(androidId: Int): View? {
        var view = viewCache[androidId]
        if (view == null) {
            view = findViewById(androidId)
            if (view != null) {
                viewCache[androidId] = view
            }
        }
        return view
    }
}
