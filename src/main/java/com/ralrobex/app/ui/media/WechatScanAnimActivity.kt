/*
 * Shows the size that WechatScanActivity stored in AppCommonUtil on a RubbishSizeView, with a
 * duration of 3000, and moves on to FinishActivity when the view reports its end. It passes
 * from_statu 5, the same extra the scan screen sends on its recent-clean shortcut. The back key is
 * consumed in dispatchKeyEvent, so the key cannot leave this screen while the view runs.
 */
package com.ralrobex.app.ui.media

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import app.common.shared.tools.AppCommonUtil
import app.ui.shared.tools.ActivityUtils
import shared.core.util.helper.StatusBarHelper
import com.bumptech.glide.Glide
import com.bvbd.fjjfj.vjkdl.RubbishSizeView
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity

class WechatScanAnimActivity : BaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()
    fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    override fun getLayoutId() = R.layout.activity_wechat_scan_anim

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun initViews() {
    }

    override fun initData(savedInstanceState: Bundle?) {

        StatusBarHelper.adjustTopBar(this, findCachedView(R.id.rl_we_chat_clear ) as RelativeLayout)
        StatusBarHelper.setBarMode(this, false)

        (findCachedView(R.id.natv ) as RubbishSizeView).setDuration(3000)
        (findCachedView(R.id.natv ) as RubbishSizeView).setText(AppCommonUtil.instance().getSize().toString(), "0")


        (findCachedView(R.id.natv ) as RubbishSizeView).setOnEndLisenter {
            // The end listener can fire after the screen has started finishing; this check stops a
            // second FinishActivity launch in that case.
            if (isFinishing) return@setOnEndLisenter
            ActivityUtils.runIfAlive(this@WechatScanAnimActivity) {
                val intent =
                    Intent(this@WechatScanAnimActivity, FinishActivity::class.java)
                intent.putExtra("from_statu", 5)
                startActivity(intent)
                finish()
            }
        }
    }

    // The back key is swallowed while the animation runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true consumes both the down and the up event for back, so the key never
        // reaches onBackPressed.
        return if (event.keyCode == (KeyEvent.KEYCODE_BACK)) {
            true
        } else super.dispatchKeyEvent(event)
    }

}
