/*
 * Shows a completion screen whose title, picture, message and cleared-size row depend on the
 * integer "from_statu" intent extra. BaseActivity uses getLayoutId for the layout, and initView
 * then sets up the status bar and picks one of eight branches. After the branch it wires the back
 * button and binds the fl_g_a container. Branches 2, 3 and 5 also call loadAd once their views are
 * filled.
 */
package com.ralrobex.app.ui.media

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.bindViewGroup
import shared.core.util.helper.StatusBarHelper
import app.common.shared.tools.AppCommonUtil
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity

class FinishActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_finish
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarHelper.setBarMode(this, false)

        // A missing extra defaults to 1, so an intent without it gets the first branch's title.
        val fromStatus = intent.getIntExtra("from_statu", 1)
        when (fromStatus) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机优化完成"
            }

            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "清理垃圾"
                findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(R.mipmap.finish_clean)
                findViewById<TextView>(R.id.tv_finish_content).text = "清理完成"
                // In the size-reporting branches, the tip line is removed and the cleared-size row
                // is shown in its place.
                findViewById<TextView>(R.id.tv_finish_tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_finish_clear_size).visibility = View.VISIBLE
                // The stored integer is multiplied by ten before display. For example, an extra of
                // 12 shows "120MB", and an absent extra shows "0MB".
                val rubbishSize = (intent.getIntExtra("rubbishSize", 0) * 10).toString()
                findViewById<TextView>(R.id.tv_finish_clear_size).text = "${rubbishSize}MB"
                loadAd()
            }

            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机加速"
                findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(R.mipmap.finish_speed)
                findViewById<TextView>(R.id.tv_finish_content).text = "手机已达到最佳状态"
                findViewById<TextView>(R.id.tv_finish_tip).text = "快来体验更多炫酷功能吧"
                loadAd()
            }

            4 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
            }

            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "微信专清完成"
                findViewById<ImageView>(R.id.iv_finish_pic).setImageResource(R.mipmap.finish_wechat)
                findViewById<TextView>(R.id.tv_finish_content).text = "清理完成"
                findViewById<TextView>(R.id.tv_finish_tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_finish_clear_size).visibility = View.VISIBLE
                // The size here comes from the shared AppCommonUtil instance rather than the
                // intent, so the screen shows whatever value that instance currently returns.
                val rubbishSize = AppCommonUtil.instance().getSize().toString()
                findViewById<TextView>(R.id.tv_finish_clear_size).text = "${rubbishSize}MB"
                loadAd()
            }

            6 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "信号增强"
            }

            7 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "防蹭网检测"
            }

            8 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "WiFi保镖"
            }

            else -> {
                findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
            }
        }

        // The back icon only closes this activity.
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }

        bindViewGroup(findViewById(R.id.fl_g_a))
    }

    /**
     * Called only from branches 2, 3 and 5 of initView, after their views are set.
     */
    fun loadAd() {

    }
}
