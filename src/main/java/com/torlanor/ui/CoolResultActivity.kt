/*
 * Shows the result screen after a cooling run, choosing its text from the integer "type" extra on
 * the launching intent. initView sets up the top bar and back button and fills in the
 * nothing-to-optimize text when type is 0. It then observes ResultViewModel.result, so each
 * emission calls updateResultText, which for any other type replaces tv_tem with a cooling amount
 * based on the current BatteryStatus temperature.
 */
package com.torlanor.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.ahdje.hdjdke.vbcnmd.CoolResult
import com.hfhr.vmdme.ResultViewModel
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity

import java.util.Random

import app.common.util.bindViewGroup as loadAd
import common.device.core.support.BatteryStatus
import shared.core.util.helper.StatusBarHelper

class CoolResultActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_cool_result
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // A missing extra reads as 0, so an intent without "type" gets the nothing-to-optimize
        // layout.
        val type = intent.getIntExtra("type", 0)
        if (type == 0) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).text = "无可优化项目，稍后再来吧～"
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.cool_result_tip)
        }

        val viewModel =
            ViewModelProviders.of(this).get(ResultViewModel::class.java)
        viewModel.result.observe(this) {
            updateResultText(it)
        }
        loadAd(findViewById<FrameLayout>(R.id.fl_container_complte))
    }


    private fun updateResultText(result: CoolResult) {
        // Returns early for type 0 so the message set in initView is not overwritten when the view
        // model emits.
        if (intent.getIntExtra("type", 0) == 0) {
            return
        }
        var tem = 0
        // Temperatures from 30 to 40 inclusive give 1 or 2 degrees, because nextInt(2) is 0 or 1.
        // Above 40 gives 4 or 5, and below 30 leaves tem at 0. For example, 42.7 truncates to 42
        // and shows 4 or 5.
        if (BatteryStatus.getInstance().temperature.toInt() >= 30 && BatteryStatus.getInstance().temperature.toInt() <= 40) {
            tem = Random().nextInt(2) + 1
        } else if (BatteryStatus.getInstance().temperature.toInt() > 40) {
            tem = Random().nextInt(2) + 4
        }
        findViewById<TextView>(R.id.tv_tem).text = "成功降温" + tem + "°C"
    }

}
