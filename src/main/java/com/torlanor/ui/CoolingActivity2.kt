/*
 * Runs a timed cooling sequence that ends in CoolingDetailActivity. If "start_cooling_time" is
 * under 30 minutes old, an animation shows for 3 s and then opens the detail with type 0.
 * Otherwise loadAppList gathers up to 24 non-system app icons, and a 2 s timer of type 3 calls
 * showCpuCooling. That method lists 14 steps and runs a 14 s timer of type 2, which ticks steps
 * off one by one, then stores the time, sets result 301 and opens the detail with type 1. Each
 * stage starts the next through the shared countDownTimer field.
 */
package com.torlanor.ui

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import common.model.core.support.cpu.TimeOption
import shared.core.util.helper.StatusBarHelper
import app.core.util.PreferenceStore
import kotlinx.android.synthetic.main.activity_cooling2.*
import java.util.Date

class CoolingActivity2 : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_cooling2
    }

    override fun initData() {

    }

    /**
     * startCountdown overwrites this each time, so onDestroy cancels only the latest timer.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, rl_cooling)
        val currentTimeMillis = Date().time
        val start = PreferenceStore.get("start_cooling_time")
        // 1800000 ms is 30 minutes. The stamp is written only when a type 2 timer finishes.
        if (currentTimeMillis - start < 1800000) {
            al_scan.visibility = View.GONE
            lav_cooling.visibility = View.VISIBLE
            tv_cooling_one.visibility = View.VISIBLE
            tv_cooling_two.visibility = View.VISIBLE
            startCountdown(3000, 1)
        } else {
            al_scan.visibility = View.VISIBLE
            lav_cooling.visibility = View.GONE
            tv_cooling_one.visibility = View.GONE
            tv_cooling_two.visibility = View.GONE
            loadAppList()
        }
    }

    //降温过程中屏蔽返回键
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * The type picks what CoolingCountdownTimer.onFinish does: 3 shows the CPU list, 2 ends the
     * full run, and any other value, such as 1 here, opens the detail with type 0.
     */
    private fun startCountdown(millisInFuture: Long, type: Int) {
        countDownTimer = CoolingCountdownTimer(millisInFuture, type, this)
        countDownTimer?.start()
    }

    private val appIcons = mutableListOf<Drawable>()
    private val appAdapter by lazy { AppListAdapter(this) }

    private fun loadAppList() {
        tv_scan_tip.text = "正在扫描中"
        //展示图标
        ry_app.adapter = appAdapter
        // Icons are added to appIcons after setData, and notifyDataSetChanged is called after each
        // add.
        appAdapter.setData(appIcons)

        val packages = packageManager.getInstalledPackages(0)
        for (packageInfo in packages) {
            //非系统应用
            if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                val loadIcon = packageInfo.applicationInfo.loadIcon(packageManager)
                // The size is checked before adding, so the list stops at 24. The 25th non-system
                // app still loads its icon and then breaks the loop.
                if (appIcons.size == 24) {
                    break
                } else {
                    appIcons.add(loadIcon)
                    appAdapter.notifyDataSetChanged()
                }
            }
        }
        tv_scan_tip.text = "正在清理运行程序"
        tV_scan_progress.text = "20%"
        // After 2 s, type 3 moves to showCpuCooling. Icon loading above runs in full before this
        // timer starts.
        startCountdown(2000, 3)
    }


    private val cpuItems = mutableListOf<TimeOption>()
    private val cpuAdapter by lazy { CpuTaskAdapter(this) }

    private fun showCpuCooling() {
        tv_scan_tip.text = "手机CPU硬件降温"
        ry_app.visibility = View.GONE
        ry_phone_cpu.visibility = View.VISIBLE
        // Only the first step starts checked. The list has 14 entries, matching limitTime in
        // onTick, which indexes them 0 to 13.
        cpuItems.add(TimeOption("正在初始化手机内存控制程序", true))
        cpuItems.add(TimeOption("正在进行手机内存检测", false))
        cpuItems.add(TimeOption("The program began to work", false))
        cpuItems.add(TimeOption("phone menory performance test", false))
        cpuItems.add(TimeOption("Memory framents are finishing", false))
        cpuItems.add(TimeOption("Adjusting performance", false))
        cpuItems.add(TimeOption("Re acquisition memory data", false))
        cpuItems.add(TimeOption("正在初始化显示芯片散热程序", false))
        cpuItems.add(TimeOption("正在进行显示芯片检测", false))
        cpuItems.add(TimeOption("Display chip proofreading", false))
        cpuItems.add(TimeOption("Display chip performance test", false))
        cpuItems.add(TimeOption("Test are intelligent", false))
        cpuItems.add(TimeOption("The intelligent control", false))
        cpuItems.add(TimeOption("Re read the display chip data", false))
        ry_phone_cpu.adapter = cpuAdapter
        cpuAdapter.setData(cpuItems)
        // 14000 ms with 1000 ms ticks lets onTick walk the 14 steps about once a second.
        startCountdown(14000, 2)
    }

    class CoolingCountdownTimer(
        millisInFuture: Long,
        private val type: Int,
        private val activity: CoolingActivity2
    ) : CountDownTimer(millisInFuture, 1000) {
        /**
         * The progress starts at 30 and grows by 10 on each type 2 tick past index 6.
         */
        private var progress = 30

        override fun onFinish() {
            if (activity.isFinishing) {
                return
            }
            when (type) {
                2 -> {
                    PreferenceStore.put("start_cooling_time", System.currentTimeMillis())
                    // Result 301 is set before finish, so it goes back to the caller.
                    activity.setResult(301, Intent())
                    val intent = Intent(activity, CoolingDetailActivity::class.java).apply {
                        putExtra("type", 1)
                    }
                    activity.startActivity(intent)
                    activity.finish()
                }
                3 -> {
                    activity.showCpuCooling()
                }
                else -> {
                    val intent = Intent(activity, CoolingDetailActivity::class.java).apply {
                        putExtra("type", 0)
                    }
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Only the type 2 timer drives the step list. The other types ignore ticks.
            if (type != 2) {
                return
            }
            val limitTime = 14
            // The index counts whole seconds already passed. For example, 13950 ms left gives 14 -
            // 13 = 1, and 6900 ms gives 14 - 6 = 8. Since millisUntilFinished never exceeds 14000,
            // the index is never negative.
            val index = limitTime - (millisUntilFinished / 1000).toInt()
            if (index < limitTime) {
                activity.cpuItems[index].setChecked(true)
                activity.cpuAdapter.notifyItemChanged(index)
                activity.ry_phone_cpu.smoothScrollToPosition(index)
                // For example, index 3 shows 25% and index 6 shows 30%. Index 7 then shows 40% and
                // index 8 shows 50%, because each later tick adds 10.
                if (index == 3) {
                    activity.tV_scan_progress.text = "25%"
                } else if (index == 6) {
                    activity.tV_scan_progress.text = "30%"
                } else if (index > 6) {
                    progress += 10
                    activity.tV_scan_progress.text = "$progress%"
                }
            }
        }
    }

}
