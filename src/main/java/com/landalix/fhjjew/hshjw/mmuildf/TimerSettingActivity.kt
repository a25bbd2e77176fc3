/*
 * Lets the user pick a countdown delay from five fixed options and hands the choice back to the
 * calling screen. initView builds the options, marks the one equal to the incoming "time" extra,
 * and binds them to a TimeOptionAdapter in a non-scrolling list. A tap updates the selection,
 * returns the seconds and closes the screen.
 */
package com.landalix.fhjjew.hshjw.mmuildf

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import app.core.util.PreferenceStore
import shared.core.util.helper.StatusBarHelper
import app.common.util.bindViewGroup
import app.data.common.common.model.TimeOption

/**
 * 设置结束时间
 */
class TimerSettingActivity : BaseActivity() {
    var timeAdapter: TimeOptionAdapter? = null
    var timeOptions: ArrayList<TimeOption>? = null

    override fun getLayoutId(): Int
        = R.layout.activity_timer_setting

    override  fun loadAdBanner() {
        bindViewGroup(findViewById<FrameLayout>(R.id.fl_a_container));
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_time_top));
        StatusBarHelper.setBarMode(this, true);
        // Both flags are written as true each time this screen is set up.
        PreferenceStore.put("isFirst",true)
        PreferenceStore.put("isFirst3",true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Example: a time of 20 preselects the 20 s row, while a missing extra (0) or any value
        // other than 5, 10, 20, 30 or 40 leaves no row selected.
        val time = intent.getIntExtra("time", 0)
        timeOptions = arrayListOf(
            TimeOption(5, time == 5),
            TimeOption(10, time == 10),
            TimeOption(20, time == 20),
            TimeOption(30, time == 30),
            TimeOption(40, time == 40)
        )
        val manager: LinearLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            // The five rows are shown without vertical scrolling.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager = manager
        timeAdapter = TimeOptionAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = timeAdapter
        timeAdapter?.setList(timeOptions)
        timeAdapter?.setOnItemClickListener { adapter, view, position ->
            timeOptions!!.forEach { item -> item.selected=false }
            timeOptions!![position].selected=!timeOptions!![position].selected
            timeAdapter?.notifyDataSetChanged()
            // The chosen delay goes back to the caller under result code 102
            val intent = Intent()
            intent.putExtra("selectTime", timeOptions!![position].time)
            setResult(102, intent)
            finish()
        }

    }
}
