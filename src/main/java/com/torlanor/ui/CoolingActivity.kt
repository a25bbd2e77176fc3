/*
 * Shows the phone temperature on a gauge and sends the user either to a cooling flow or to a
 * detail screen, depending on how long ago the last cooling started. initView fills the
 * temperature text and ring, then applyCoolingState picks one of two colour and image sets from
 * the stored "start_cooling_time" and animates the pointer. The cooling button and
 * applyCoolingState both use the same 1800000 ms threshold on that preference, so changing one
 * without the other makes the look and the button action disagree. Both child screens start with
 * request code 300, and only a 301 result refreshes the look.
 */
package com.torlanor.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import java.util.Date
import app.common.util.base.ClickHelper
import core.base.module.util.DimenUtils
import app.core.util.PreferenceStore
import shared.core.util.helper.StatusBarHelper
import app.common.util.bindViewGroup
import app.common.util.checkPermission
import app.common.util.storagePermissions
import common.device.core.support.BatteryStatus as TemperatureSource
import kotlinx.android.synthetic.main.activity_cooling.*

class CoolingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_cooling

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        PreferenceStore.putBoolean("isFirst",true)
        PreferenceStore.putBoolean("isFirst1",true)
        bindViewGroup(fl_a_container)
        StatusBarHelper.adjustTopBar(this, rl_cool_top)
        iv_back.setOnClickListener(this::onBackClick)
        updateTemperature()
        // The gap is measured again at each click, not cached from initView, so a screen left open
        // past the threshold switches to the full cooling flow.
        ClickHelper.bindClick(tv_to_cooling, object : ClickHelper.OnClickListener{
            override fun onClick() {
                val time = Date().time - PreferenceStore.getLong("start_cooling_time")
                if (time>=1800000) {//当已经冷却过手机后有时间间隔的逻辑处理-两次点击冷却手机需要有一定时间限制
                    // CoolingActivity2 opens only after the storage permissions pass the check;
                    // the detail path below needs no permission.
                    checkPermission(storagePermissions) {
                        startActivityForResult(Intent(this@CoolingActivity,
                            CoolingActivity2::class.java), 300)
                    }
                }else{
                    startActivityForResult(
                        Intent(
                            this@CoolingActivity,
                            CoolingDetailActivity::class.java
                        ).putExtra("type",0), 300)
                }

            }

        })
        applyCoolingState()
    }
    private fun onBackClick(view: View?) {
        finish()

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including a plain back press, leaves the colours and pointer as they
        // were.
        if (requestCode == 300 && resultCode == 301) {
            applyCoolingState()
        }
    }

    private fun startPointerAnimation(temp: Float) {
        // Posting defers the animation until the view has been laid out, so the width and height
        // used for the pivot are no longer zero.
        iv_phone_cooling_zhizhen.post {
            animatePointer(temp)
        }
    }

    private fun animatePointer(temp: Float) {
        // The rotation is -125 + temp × 2.5 degrees. The caller passes twice the temperature, so
        // 30° becomes temp 60 and rotates to 25°.
        val animator = ObjectAnimator.ofFloat(
            iv_phone_cooling_zhizhen,
            View.ROTATION,
            -125f + temp * 2.5f
        )

        iv_phone_cooling_zhizhen.apply {
            // The pivot sits at the horizontal centre, 8 dp above the bottom edge, so the pointer
            // swings around its base.
            pivotX = (width / 2).toFloat()
            pivotY = height - DimenUtils.dp(8f)

        }

        animator.duration = 3000
        animator.start()

    }

    @SuppressLint("SetTextI18n")
    private fun updateTemperature() {
        // toInt truncates, so 36.9° shows as 36.
        tv_temp_one.text = "${TemperatureSource.getInstance().temperature.toInt()}"
        // The ring value is twice the temperature, for example 40° gives 80.
        circle_progress.startProgress(TemperatureSource.getInstance().temperature.toFloat()*2f, true)
        tv_tem_tip.text = "当前手机温度" + TemperatureSource.getInstance().temperature.toInt() + "°，降温可缓解手机发热"
    }

    private fun applyCoolingState() {
        // at least 30 minutes since the last cooling
        val time = Date().time - PreferenceStore.getLong("start_cooling_time")
        if (time>=1800000) {
            circle_progress.setBackgroundCircleColor(resources.getColor(R.color.color_l_6BE2D0))
            circle_progress.setProgressColor(resources.getColor(R.color.color_l_4BCADD))
            tv_temp_one.setTextColor(resources.getColor(R.color.color_l_4BCADD))
            tv_temp_c.setTextColor(resources.getColor(R.color.color_l_4BCADD))
            tv_to_cooling.setBackgroundResource(R.drawable.bg_cooling_btn_done)
            iv_zhizheng.setBackgroundResource(R.drawable.pointer_cool)
            iv_phone_cooling_zhizhen.setImageResource(R.mipmap.icon_bai_zhi_zhen_1)
            iv_phone_cooling_zhizhen_bg.setImageResource(R.mipmap.icon_diban_1)
        }else{
            circle_progress.setBackgroundCircleColor(resources.getColor(R.color.color_l_464DC1))
            circle_progress.setProgressColor(resources.getColor(R.color.color_l_FFC237))
            tv_temp_one.setTextColor(resources.getColor(R.color.color_l_FFC237))
            tv_temp_c.setTextColor(resources.getColor(R.color.color_l_FFC237))
            tv_to_cooling.setBackgroundResource(R.drawable.bg_cooling_btn_hot)
            iv_zhizheng.setBackgroundResource(R.drawable.pointer_hot)
            iv_phone_cooling_zhizhen.setImageResource(R.mipmap.icon_bai_zhi_zhen_0)
            iv_phone_cooling_zhizhen_bg.setImageResource(R.mipmap.icon_diban_0)
        }
        // This reads the temperature again instead of reusing updateTemperature's value, so the
        // pointer and the text can differ if the reading changed.
        val temperature = TemperatureSource.getInstance().temperature
        startPointerAnimation(temperature.toFloat()*2f)
    }

    override fun initData() {}
}
