/*
 * Shows a battery "detection" screen and then hands off to PowerSaveActivity, with an "extra" of 0
 * or 1 depending on the path. If the stored "start_detection_time" is under 15 minutes old, the
 * screen forwards at once with type 0 and closes. Otherwise it shows the remaining time, stores
 * the current time as the new start, and lets a 3-second timer forward with type 1. The back key
 * is ignored on both paths.
 */
package com.torlanor.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import common.device.core.support.BatteryStatus
import shared.core.util.helper.StatusBarHelper
import app.core.util.PreferenceStore
import kotlinx.android.synthetic.main.activity_battery.*
import java.util.Date

class BatteryActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_battery
    }

    override fun initData() {

    }


    override fun initView(savedInstanceState: Bundle?) {
        PreferenceStore.put("isFirst1", true)
        val currentTimeMillis = Date().time
        val start = PreferenceStore.get("start_detection_time")
        // 900000 ms is 15 minutes. For example, a start stored 10 minutes ago gives 600000, which
        // takes this early branch.
        if (currentTimeMillis - start < 900000) {
            startActivity(Intent(this, PowerSaveActivity::class.java).apply {
                putExtra(
                    "type",
                    0
                )
            })
            finish()
        } else {
            StatusBarHelper.adjustTopBar(this, rl_battery)
            //显示可用时长
            if (BatteryStatus.getInstance().level > 0) {
                val hours = BatteryStatus.getInstance().estimatedHours
                // Minutes come from the level share of a 24-hour day and not from hours. For
                // example, level 50 gives 50 * 1440 / 100 = 720, and 720 % 60 = 0.
                val minutes = BatteryStatus.getInstance().level * 24 * 60 / 100 % 60
                val sb = SpannableString(Math.abs(hours).toString() + "h" + Math.abs(minutes) + "m")
                // The digits never contain "h" or "m", so indexOf finds the unit letters. Only
                // those single letters are set to 16 dp.
                sb.setSpan(
                    AbsoluteSizeSpan(16, true),
                    sb.indexOf("h"),
                    sb.indexOf("h") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sb.setSpan(
                    AbsoluteSizeSpan(16, true),
                    sb.indexOf("m"),
                    sb.indexOf("m") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv_available_time.text = sb
            }
            // The time is stored only on this full path, so opening the screen again within 15
            // minutes skips the detection.
            PreferenceStore.put("start_detection_time", Date().time)
            detectionTimer.start()
        }
    }

    //检测过程中屏蔽返回键
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from starting PowerSaveActivity after the activity is
        // destroyed.
        detectionTimer.cancel()
    }

    /**
     * The timer runs 3000 ms with 1000 ms ticks, and only onFinish acts. The isFinishing check
     * avoids a second launch once the activity is closing.
     */
    private val detectionTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            if (isFinishing) {
                return
            }
            val intent = Intent(this@BatteryActivity, PowerSaveActivity::class.java).apply {
                putExtra("type", 1)
            }
            startActivity(intent)
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

}
