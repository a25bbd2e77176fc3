/*
 * Builds the battery-saving screen: an estimated remaining time padded by a random 15 to 30
 * minutes, a running total of added minutes, a count of detection days, and battery health figures
 * from HomeViewModel. Counters persist through PreferenceStore keys, so they accumulate across
 * launches. initView draws everything once. updateStatus runs on each status emission and writes
 * the parsed temperature back into the shared BatteryStatus instance, which CoolResultActivity
 * reads. The cooling button either shows an already-optimal state or pulses and then opens
 * CoolingActivity2.
 */
package com.torlanor.ui

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random

import kotlin.math.abs

import app.common.util.bindViewGroup as loadAd
import app.policy.state.ViewConfig
import common.device.core.support.BatteryStatus
import shared.core.util.helper.StatusBarHelper
import common.util.core.support.PulseAnimation
import app.core.util.PreferenceStore

class PowerSaveActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_power_save
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))

        findViewById<TextView>(R.id.tv_title).text = "耗电优化"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // nextInt(16) yields 0 to 15, so addedMinutes is 15 to 30 minutes. It is added to the shown
        // estimate and, for type 1, to the stored addtime total.
        var addedMinutes = Random().nextInt(16) + 15


        // The time block is filled only when an estimate exists. With zero or negative hours,
        // tv_available_time and tv_add_time keep their layout text.
        if (BatteryStatus.getInstance().estimatedHours > 0) {
            val hour: Int = BatteryStatus.getInstance().estimatedHours
            val minute: Int = (BatteryStatus.getInstance().estimatedHours - hour)
            var allmin = minute * 60 + addedMinutes
            var allhour = hour
            if (allmin > 60) {
                allmin = allmin - 60
                allhour = hour + 1
            }
            val builder: SpannableString =
                SpannableString("预计可用" + abs(allhour) + "小时" + abs(allmin) + "分钟")
            // Each unit word is located by indexOf on its own character. In "预计可用2小时20分钟" the
            // first span is 0 to 4 ("预计可用"), and the hour span runs from 5 to 7. Only the words
            // get the 16dp size and highlight colour, while the digits keep the TextView's style.
            builder.setSpan(
                AbsoluteSizeSpan(16, true),
                0,
                builder.indexOf("用") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                AbsoluteSizeSpan(16, true),
                builder.indexOf("小"),
                builder.indexOf("时") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                AbsoluteSizeSpan(16, true),
                builder.indexOf("分"),
                builder.indexOf("钟") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.power_highlight)),
                0,
                builder.indexOf("用") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.power_highlight)),
                builder.indexOf("小"),
                builder.indexOf("时") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.power_highlight)),
                builder.indexOf("分"),
                builder.indexOf("钟") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_available_time).text = builder

            // Only type 1 adds to the stored addtime total, so other launches show the total
            // without growing it.
            if (intent.getIntExtra("type", 0) == 1) {
                PreferenceStore.putInt("addtime", PreferenceStore.getInt("addtime") + addedMinutes)
            }

            // Totals under 60 show minutes alone. Larger totals split into hours and remainder, so
            // 95 becomes 1小时35分钟.
            if (PreferenceStore.getInt("addtime") < 60) {
                findViewById<TextView>(R.id.tv_add_time).text =
                    "延长可用时间：" + PreferenceStore.getInt("addtime") + "分钟"
            } else if (PreferenceStore.getInt("addtime") > 0) {
                findViewById<TextView>(R.id.tv_add_time).text =
                    "延长可用时间：" + "${PreferenceStore.getInt("addtime") / 60}小时" +
                            "${PreferenceStore.getInt("addtime") % 60}分钟"
            }

        }


        // power_day counts days. A stored 0 starts it at 1, and later visits add one whenever
        // start_detection_time does not fall on today's date.
        var day = PreferenceStore.getInt("power_day")
        if (day == 0) {
            day = day + 1
            PreferenceStore.putInt("power_day", day)

        } else if (!isDetectedToday()) {
            day = day + 1
            PreferenceStore.putInt("power_day", day)
        }
        findViewById<TextView>(R.id.tv_day).text = "$day"


        val homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        homeViewModel.status.observe(this) {
            updateStatus(it)
        }


        // Cooling finished within the last 30 minutes
        if ((Date().time - PreferenceStore.getLong("start_cooling_time") < 30 * 1000 * 60)) {
            findViewById<LinearLayout>(R.id.ly_cooling_bg).setBackgroundResource(R.drawable.bg_power_cooling)
            findViewById<TextView>(R.id.tv_cooling).text = "已是最优状态"
            findViewById<TextView>(R.id.tv_cooling).setTextColor(resources.getColor(R.color.power_cooling_text))
        } else {
            // When the pulse animation on tv_cooling finishes, it opens CoolingActivity2.
            PulseAnimation.show(findViewById<TextView>(R.id.tv_cooling), object : PulseAnimation.Listener() {
                override fun onFinished() {
                    startActivity(Intent(this@PowerSaveActivity, CoolingActivity2::class.java))
                }
            })
        }



        loadAd(findViewById<FrameLayout>(R.id.fl_container_complte))
    }

    private fun updateStatus(config: ViewConfig) {
        // Only counts 2 and 7 get their own health labels, and every other count falls to 较差.
        if (config.count == 2) {
            findViewById<TextView>(R.id.tv_health).text = "优秀"
        } else if (config.count == 7) {
            findViewById<TextView>(R.id.tv_health).text = "良好"
        } else {
            findViewById<TextView>(R.id.tv_health).text = "较差"
        }

        findViewById<TextView>(R.id.tv_technology).text = config.hint

        if (!config.label.isNullOrEmpty()) {
            // The label string is read as the temperature. Progress is twice its value, so "36"
            // gives 72, and the same number is shown with and without the ℃ suffix.
            findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
                config.label!!.toFloat() * 2,
                true
            );
            findViewById<TextView>(R.id.tv_temp).text = config.label!!.toInt().toString() + "℃"
            findViewById<TextView>(R.id.tv_temp_one).text = config.label!!.toInt().toString()

            // This value is stored back on the shared BatteryStatus instance, which
            // CoolResultActivity.updateResultText reads to pick its degree band.
            BatteryStatus.getInstance().temperature = config.label!!.toDouble()
        }

        findViewById<TextView>(R.id.tv_voltage).text = config.body
    }

    /**
     * Returns true when the stored stamp is 0L, so an unrecorded detection never counts as a new
     * day. Otherwise it formats the stamp as yyyyMMdd in the default time zone and compares year,
     * month and day with the current Calendar fields.
     */
    fun isDetectedToday(): Boolean {
        val milliseconds = PreferenceStore.getLong("start_detection_time")
        if (milliseconds != 0L) {
            val format = SimpleDateFormat("yyyyMMdd")
            val time = format.format(milliseconds)
            val year = time.substring(0, 4).toInt()
            val month = time.substring(4, 6).toInt()
            val day = time.substring(6, 8).toInt()
            val calendar: Calendar = Calendar.getInstance()
            val y: Int = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so March is 2 and is compared as m + 1 against the 3
            // parsed from the formatted string.
            val m: Int = calendar.get(Calendar.MONTH)
            val d: Int = calendar.get(Calendar.DAY_OF_MONTH)
            if (year != y) {
                return false
            } else if (month != (m + 1)) {
                return false
            } else if (day != d) {
                return false
            }
        }
        return true
    }

}
