/*
 * Drives a settings screen: it shows the app version and the login state kept in PrefsUtils, logs
 * users out or opens the phone-login screen, and sends each list row to an analytics event
 * followed by work run through checkPermission with storagePermissions. The update row fetches a
 * remote config entry and then shows either an UpdateDialog or a tip. The account-cancel and
 * agreement-revoke rows go through dialogs whose confirmation posts exitRunnable on dialogHandler.
 * Three seconds later that runnable clears the agreement and timing flags and restarts the app
 * through Router. refreshLoginState is the one place that redraws the login views, and it is
 * called at start, after logout and after a login result.
 */
package com.lorvono.main.ui.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.common.core.util.AppInfo
import app.common.core.util.ChannelUtil
import app.common.util.base.ClickHelper
import app.core.util.PreferenceStore as PrefsUtils
import app.common.core.util.Router
import app.core.util.ToastUtils as TipUtil
import shared.core.util.helper.StatusBarHelper
import app.common.core.util.UpdateChecker
import app.common.util.bindViewGroup
import app.common.util.isLoggedIn
import app.common.util.hidePhoneNumber as maskPhoneNumber
import app.common.util.click as setClickAction
import app.common.util.checkPermission
import app.common.util.storagePermissions
import app.net.host.PolicyHost
import app.permission.ui.dialog.DeleteDialog
import app.permission.dialog.UnregisterDialog
import app.permission.ui.dialog.UpdateDialog
import app.user.core.manager.TimingSwitch
import app.user.core.manager.UserManager
import app.viewer.WebPageLauncher
import com.ahdje.hdjdke.vbcnmd.ConfigRequest
import com.ahdje.hdjdke.vbcnmd.VersionInfo
import com.google.gson.Gson
import com.lq.clear.vertical.R
import com.umeng.analytics.MobclickAgent
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.landalix.fhjjew.hshjw.login.PhoneLoginActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class SettingsActivity : BaseActivity() {
    /**
     * Created on the first click of the cancel row and reused afterwards; its confirm listener is
     * replaced on every click.
     */
    private var unregisterDialog: UnregisterDialog? = null
    /**
     * Second UnregisterDialog, built with 1 instead of 0, and shown only by showUnregisterSuccess
     * after the first dialog is confirmed.
     */
    private var successDialog: UnregisterDialog? = null
    private var deleteDialog: DeleteDialog? = null
    /**
     * Cleared of all callbacks in onDestroy; the delayed exit is posted on dialogHandler, not on
     * this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var updateDialog: UpdateDialog? = null

    /**
     * Holds the delayed exitRunnable posted by either confirm listener. exitApp empties it before
     * restarting, so if confirm is tapped twice and two runnables are queued, only the first one
     * runs.
     */
    private var dialogHandler = Handler(Looper.getMainLooper())
    private val exitRunnable = Runnable { exitApp() }
    override fun getLayoutId(): Int = R.layout.activity_set

    @RequiresApi(23)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Only result code 200 for request 100, the code used by both login launches below,
            // redraws the login views; any other result leaves them as they were.
            if (requestCode == 100 && resultCode == 200) {
                refreshLoginState()
            }
        } catch (e: Exception) {
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }
    @RequiresApi(23)
    override fun bindClickListeners() {
        // Only the back arrow is bound here; every other click handler is set in initListeners.
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener {
            finish()
        }
    }
    private fun checkUpdate() {
        val request = ConfigRequest().apply {
            this.appSource="ljql"
            this.channelName=ChannelUtil.getChannel(this@SettingsActivity)
            this.configKey="version_message_info"
        }
        // Runs on the screen's main scope so the dialog and tips are shown on the UI thread, and
        // is cancelled when the screen is destroyed. Every answer without a newer version ends in
        // the same "latest version" tip, including a non-200 code, empty config and status other
        // than 1; a failed request or answer is told as an error.
        lifecycleScope.launch {
            try {
                val response = PolicyHost(2)
                    .host
                    .fetchConfig(request)
                val configData = response.data
                // A config entry is used only when the code is 200 and configValue holds text; a
                // malformed JSON value makes Gson throw, which ends in the error tip.
                if (response.code == 200 && configData != null && !configData.configValue.isNullOrEmpty()) {
                    val versionInfo =
                        Gson().fromJson(configData.configValue, VersionInfo::class.java)
                    if (configData.status == 1) {
                        // With status 1 but no parsed object or no versionId, the coroutine ends
                        // with neither a dialog nor a tip.
                        if (versionInfo == null) return@launch
                        val versionId = versionInfo.versionId ?: return@launch
                        // The installed versionName is compared with the remote versionId, and
                        // only when isNewer returns true is a dialog built.
                        val currentVersion = AppInfo.versionName()
                        if (UpdateChecker.isNewer(currentVersion, versionId)) {
                            // A null versionBody, downloadUrl or mustUpdate throws here and is
                            // caught below, so the user sees the error tip instead of a dialog.
                            updateDialog = UpdateDialog(
                                this@SettingsActivity,
                                versionId,
                                versionInfo.versionBody!!,
                                versionInfo.downloadUrl!!,
                                versionInfo.mustUpdate!!
                            )
                            // Each check builds a fresh dialog; the field only keeps the most
                            // recent one.
                            updateDialog?.show()
                        } else {
                            TipUtil.show("您已是最新版本")
                        }
                        return@launch
                    } else {
                        TipUtil.show("您已是最新版本")
                        return@launch
                    }
                }
                TipUtil.show("您已是最新版本")
            } catch (e: Exception) {
                // Cancellation, raised when the screen is destroyed mid-request, is dropped
                // without a tip.
                if (e !is CancellationException) TipUtil.show("网络请求错误，请检查网络状态")
            }
        }
    }
    /**
     * Both branches set the same avatar, so only the phone label and the logout text change. When
     * logged in with no saved phone, tv_phone keeps whatever text it had, for example the login
     * prompt from an earlier logged-out draw.
     */
    private fun refreshLoginState() {
        if (isLoggedIn()) {
            findViewById<ImageView>(R.id.iv_user_img).setImageResource(R.drawable.def)
            findViewById<TextView>(R.id.tv_logout).text = "退出登录"
            findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
            if (PrefsUtils.getString("login_phone").isNullOrEmpty()==false){
                findViewById<TextView>(R.id.tv_phone).text =  maskPhoneNumber(PrefsUtils.getString("login_phone"))
            }
        } else {
            findViewById<ImageView>(R.id.iv_user_img).setImageResource(R.drawable.def)
            findViewById<TextView>(R.id.tv_phone).text = "点击头像登录"
            findViewById<TextView>(R.id.tv_logout).text = "登录"
            // With the label gone it cannot be tapped, so while logged out only the avatar opens
            // the login screen.
            findViewById<TextView>(R.id.tv_logout).visibility = View.GONE
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        StatusBarHelper.setBarMode(this, false)
        findViewById<TextView>(R.id.tv_version).text ="V "+ AppInfo.versionName()
        bindViewGroup(findViewById<FrameLayout>(R.id.fl_container))
        // Runs before any click handler is bound, so the login views match the stored state from
        // the first frame.
        refreshLoginState()
        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_logout), object : ClickHelper.OnClickListener {
            override fun onClick() {
                if (isLoggedIn()) {
                    // Logout clears the flag, token and phone in PrefsUtils, then redraws at once
                    // instead of waiting for an activity result.
                    PrefsUtils.put("is_login",false)
                    PrefsUtils.put("login_token","")
                    PrefsUtils.put("login_phone","")
                    refreshLoginState()
                } else {
                    // Request code 100 is the value onActivityResult checks for.
                    startActivityForResult(Intent(this@SettingsActivity, PhoneLoginActivity::class.java), 100)
                }
            }
        })
        // Same logic as the logout label, so tapping the avatar while logged in logs the user out.
        ClickHelper.bindClick(findViewById<ImageView>(R.id.iv_user_img), object : ClickHelper.OnClickListener {
            override fun onClick() {
                if (isLoggedIn()) {
                    PrefsUtils.put("is_login",false)
                    PrefsUtils.put("login_token","")
                    PrefsUtils.put("login_phone","")
                    refreshLoginState()
                } else {
                    startActivityForResult(Intent(this@SettingsActivity, PhoneLoginActivity::class.java), 100)
                }
            }
        })
        // The button starts from the stored agreement flag, which exitApp sets back to false.
        findViewById<ImageButton>(R.id.iv_check).isSelected= UserManager.get().isAgreementChecked()
       findViewById<ImageButton>(R.id.iv_check).setClickAction {
           checkPermission(storagePermissions) {
               // Flips the button from its current state and stores the new value, so the view and
               // UserManager keep the same value; this happens only inside the block passed to
               // checkPermission.
               val current = findViewById<ImageButton>(R.id.iv_check).isSelected
               findViewById<ImageButton>(R.id.iv_check).isSelected = !current
               UserManager.get().setAgreementChecked(
                   findViewById<ImageButton>(R.id.iv_check).isSelected
               )
           }

        }
        ClickHelper.bindClick(findViewById<RelativeLayout>(R.id.rl_update1), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // Each row logs its own analytics event before checkPermission is called, so the
                // event is sent whatever the permission check then does.
                MobclickAgent.onEvent(this@SettingsActivity, "jcgx")
                checkPermission(storagePermissions) {
                    checkUpdate()
                }
            }
        })
        // 用户协议
        ClickHelper.bindClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity,"yhxy")
                checkPermission(storagePermissions) {
                    WebPageLauncher.open(
                        this@SettingsActivity,
                        "user_agreement",
                        "用户协议"
                    )
                }
            }
        })
        ClickHelper.bindClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity,"gywm")
                checkPermission(storagePermissions) {
                    startActivity(Intent(this@SettingsActivity, AboutActivity::class.java))
                }
            }
        })
        ClickHelper.bindClick(findViewById<RelativeLayout>(R.id.rl_yjfk), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity,"yjfk")
                checkPermission(storagePermissions) {
                    startActivity(Intent(this@SettingsActivity, FeedbackActivity::class.java))
                }
            }
        })
        // 隐私协议
        ClickHelper.bindClick(findViewById<RelativeLayout>(R.id.rl_ys), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity,"ysxy")
                checkPermission(storagePermissions) {
                    WebPageLauncher.open(
                        this@SettingsActivity,
                        "privacy_agreement",
                        "隐私协议"
                    )
                }
            }
        })
        ClickHelper.bindClick(findViewById<RelativeLayout>(R.id.rl_account_unregist), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity,"zhzx")
                checkPermission(storagePermissions) {
                    // The dialog is built once, but its confirm listener is set again on each
                    // click, replacing the previous one.
                    if (unregisterDialog == null) {
                        unregisterDialog = UnregisterDialog(this@SettingsActivity, 0)
                    }
                    unregisterDialog!!.setOnConfirmListener(object : UnregisterDialog.ConfirmListener {
                        override fun onConfirm() {
                            // Confirming the first dialog only opens the second one; the exit is
                            // scheduled from the second dialog's confirm.
                            showUnregisterSuccess()
                        }
                    })
                    unregisterDialog!!.show()
                }
            }
        })
        ClickHelper.bindClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : ClickHelper.OnClickListener {
            override fun onClick() {
                MobclickAgent.onEvent(this@SettingsActivity,"cxxy")
                checkPermission(storagePermissions) {
                    if (deleteDialog == null) {
                        deleteDialog = DeleteDialog(this@SettingsActivity)
                    }
                    // Listener is replaced on every click, in the same way as for the cancel
                    // dialog.
                    deleteDialog!!.setListener(object : DeleteDialog.ConfirmListener {
                        override fun onConfirm() {
                            Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            // Exit runs 3000 ms later, matching the three seconds the toast
                            // announces.
                            dialogHandler.postDelayed(exitRunnable, 3000)
                        }
                    })
                    deleteDialog!!.show()
                }
            }
        })
    }
    /**
     * Reuses successDialog across calls and resets its listener each time; its confirm shows a
     * three-second toast and posts the same exitRunnable as the revoke path.
     */
    fun showUnregisterSuccess() {
        if (successDialog == null) {
            successDialog = UnregisterDialog(this@SettingsActivity, 1)
        }
        successDialog!!.setOnConfirmListener(object : UnregisterDialog.ConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                dialogHandler.postDelayed(exitRunnable, 3000)
            }
        })
        successDialog!!.show()
    }
    private fun exitApp() {
        // Removes every pending callback first, then resets the agreement flag and TimingSwitch so
        // both are off when Router restarts the app.
        dialogHandler.removeCallbacksAndMessages(null)
        UserManager.get().setAgreementChecked(false)
        TimingSwitch.isTimingEnabled=false
        Router.get().restart()
    }
}
