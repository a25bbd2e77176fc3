/*
 * Runs a login screen where the user signs in with a phone number and an SMS code. Tapping the SMS
 * button validates the number, asks the view model to send a code and starts a main-thread Handler
 * countdown that blocks new sends until it ends. Tapping login checks the agreement box, number,
 * code and network. It then submits at once with a stored token, or first fetches a token in a
 * coroutine, stores it and submits. View-model LiveData results come back to handlers that save
 * the token and login state to PreferenceStore, post a LoginEvent and close the screen, or fetch a
 * new token when the server reports it expired. The EventBus registration in initView is paired
 * with the unregister in onDestroy.
 */
package com.landalix.fhjjew.hshjw.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ahdje.hdjdke.vbcnmd.LoginEvent
import com.ahdje.hdjdke.vbcnmd.TokenInfo
import com.djdj.vbcnd.rpfjfj.SpanTextBuilder
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseVmActivity
import app.common.util.isLegalPhoneNumber
import shared.core.util.helper.StatusBarHelper
import app.common.util.base.ClickHelper
import com.app.viewmodel.LoginViewModel
import common.lib.android.util.NetworkUtils
import app.core.util.PreferenceStore
import app.base.util.helper.EncryptionDeviceIDUtil
import app.core.util.ToastUtils
import app.net.host.PolicyHost
import app.viewer.WebPageLauncher
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PhoneLoginActivity : BaseVmActivity<LoginViewModel>() {

    // 倒计时相关变量
    var countdown = 60
    /**
     * Set false only by a countdown tick and back to true when the countdown reaches 0; the SMS
     * click returns early while it is false.
     */
    var isSmsEnabled = true // 是否可以发送验证码（控制按钮显示状态）

    /**
     * The what code for countdown messages; handleMessage ignores messages with any other code.
     */
    val countdownWhat = 1
    // 倒计时Handler
    private val countDownHandler = object : Handler(Looper.getMainLooper()) {
        // Each tick decrements first, then decides. Starting from 60, the immediate first message
        // gives 59 and shows "重新获取（59s）". Later ticks come one second apart, and the sixtieth
        // tick, about 59 seconds in, reaches 0 and re-enables sending.
        override fun handleMessage(msg: Message) {
            if (msg.what == countdownWhat) {
                countdown-- // 每秒减1
                if (countdown > 0) {
                    // 倒计时中：禁用按钮+更新文本
                    isSmsEnabled = false

                    // The handler reschedules itself, so the chain runs only while countdown stays
                    // above 0.
                    sendEmptyMessageDelayed(countdownWhat, 1000) // 每秒发一次消息
                    findViewById<TextView>(R.id.tv_get_sms).text = "重新获取（${countdown}s）"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#999999"))
                } else {
                    // 倒计时结束：恢复按钮+文本
                    isSmsEnabled = true
                    // Drops any tick still queued, so the chain stops here.
                    removeCallbacksAndMessages(null) // 清除所有消息/回调
                    findViewById<TextView>(R.id.tv_get_sms).text = "重新获取"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#4989FF")) // 恢复颜色

                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_phone_login

    override fun onPrepareData() {}

    /**
     * Resolves the view model through Koin, with no qualifier and no extra parameters.
     */
    override fun createViewModel(): LoginViewModel {
        return getViewModel(LoginViewModel::class, null, null)
    }

    /**
     * Observing with the activity as lifecycle owner delivers results only while it is active and
     * removes the observers when it is destroyed.
     */
    override fun observeViewModel() {
        // 登录结果
        viewModel.loginResult.observe(this) { data ->handleLoginResult(data) }
        // Token结果
        viewModel.tokenResult.observe(this) { data ->onTokenResult(data) }
        // 短信发送结果
        viewModel.smsResult.observe(this) { data ->onSmsSent(data) }
    }

    // 登录结果处理方法
    private fun handleLoginResult(tokenInfo: TokenInfo?) {
        // A null result does nothing, and the screen stays open.
        if (tokenInfo != null) {
            PreferenceStore.put("login_token", tokenInfo.token)
            PreferenceStore.put("is_login", true)
            // The phone is read from the field when the result arrives and is trimmed before it is
            // saved.
            PreferenceStore.put("login_phone", findViewById<EditText>(R.id.et_phone).text.toString().trim())
            // 发布eventbus,登录成功
            EventBus.getDefault().post(LoginEvent("isLogin"));
            // Result code 200 tells the calling screen that login succeeded.
            setResult(200)
            finish()
        }
    }

    // 短信发送结果处理方法
    private fun onSmsSent(data: Any?) {
        // Shown on every smsResult emission; the data itself is not inspected.
        ToastUtils.show("短信发送成功")
    }

    // Token结果处理方法
    private fun onTokenResult(msg: String?) {
        // An expiry message triggers a fresh token request, which stores the new token and submits
        // login again.
        if(!msg.isNullOrEmpty() && msg.contains("token过期")) {
            requestLoginToken()
            return
        }
        if(!msg.isNullOrEmpty()) {
            ToastUtils.show(msg)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        //①反注册
        EventBus.getDefault().unregister(this);
        // Removes pending countdown ticks so the handler does not update views after the activity
        // is destroyed.
        countDownHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setBarMode(this, false)
        //②注册
        EventBus.getDefault().register(this);

        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClicked() }
        // The title is hidden, so the top bar shows only the back button.
        findViewById<TextView>(R.id.tv_title).setVisibility(View.GONE)
        // 初始化状态
        findViewById<ImageView>(R.id.iv_select_agree).setSelected(false)

        // 初始化用户协议文本
        SpanTextBuilder.of(findViewById(R.id.tv_agreement)).append("登录即表示同意")
            .append("《用户协议》").color(Color.parseColor("#008DF7")).clickable(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebPageLauncher.open(this@PhoneLoginActivity,"user_agreement","用户协议",1)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Overrides the default link paint so the link is drawn with the white color
                    // resource and no underline.
                    ds.color = resources.getColor(R.color.white)
                    ds.isUnderlineText = false  // 无下划线
                }
            })
            .append("和").append("《隐私政策》").color(Color.parseColor("#008DF7")).clickable(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebPageLauncher.open(this@PhoneLoginActivity,"privacy_agreement","隐私协议",1)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.white)
                    ds.isUnderlineText = false  // 无下划线
                }
            }).build()
        // 同意单选框
        findViewById<ImageView>(R.id.iv_select_agree).setOnClickListener { onAgreeClicked() }

        // 获取短信验证码
        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_get_sms), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // Checks run in order: network, then the number, then the countdown state. An
                // invalid number is reported even while a countdown is running.
                if (!NetworkUtils.isAvailable()) {
                    ToastUtils.show("网络请求错误，请检查网络状态")
                    return
                }
                // The number must be exactly 11 characters and also pass isLegalPhoneNumber.
                if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !findViewById<EditText>(R.id.et_phone).text.toString().isLegalPhoneNumber()) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                if (!isSmsEnabled) {
                    return  // 禁用状态下点击无效
                }
                val params = mapOf<String, Any>(
                    "reqAppSource" to "ljql",
                    "deviceId" to EncryptionDeviceIDUtil.getDeviceId()
                )

                // Sends the raw field text, not trimmed, with the purpose "login".
                viewModel.sendSms(params, findViewById<EditText>(R.id.et_phone).text.toString(), "login") // 调用ViewModel方法
                // 启动倒计时
                countdown = 60 // 重置倒计时秒数
                // The first tick is handled right away, so the button changes on this tap rather
                // than a second later.
                countDownHandler.sendEmptyMessage(countdownWhat) // 发消息启动倒计时
                // Moves focus to the code field so the user can type the code next.
                findViewById<EditText>(R.id.et_sms).requestFocus()
            }
        })


        // 登录按钮
        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_btn), object : ClickHelper.OnClickListener {
            override fun onClick() {
                // Returns early after isAgreementChecked has already shown its own toast.
                if (!isAgreementChecked()) {
                    return
                }
                if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 && !findViewById<EditText>(R.id.et_phone).text.toString().isLegalPhoneNumber()) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                // Compares the untrimmed length, while updateLoginButton trims first, so a code
                // with surrounding spaces can enable the button and still be rejected here.
                if (findViewById<EditText>(R.id.et_sms).text.toString().length !=4) {
                    ToastUtils.show("请输入正确的验证码")
                    return
                }
                if (!NetworkUtils.isAvailable()) {
                    ToastUtils.show("网络请求错误，请检查网络状态")
                    return
                }
                // With no stored token, login waits for requestLoginToken to fetch and store one,
                // which then calls submitLogin itself.
                if (PreferenceStore.getString("login_token").isNullOrEmpty()) {
                    requestLoginToken()
                } else {
                    submitLogin()
                }
            }
        })

        // 手机号输入变化
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Runs on every change in either field, so the button state always matches the current
            // input.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // 短信验证码输入变化
        findViewById<EditText>(R.id.et_sms).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onAgreeClicked() {
        // Toggles the selected state; isAgreementChecked reads that state as the agreement flag.
        val currentState = findViewById<ImageView>(R.id.iv_select_agree).isSelected
        findViewById<ImageView>(R.id.iv_select_agree).isSelected = !currentState
    }

     //检查输入是否有效，更新登录按钮状态
    private fun updateLoginButton() {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        val sms = findViewById<EditText>(R.id.et_sms).text.toString().trim()

        // 条件：手机号有效且验证码为4位
        val isInputValid = phone.length == 11  && phone.isLegalPhoneNumber() && sms.length == 4
        // Example: "13800138000 " trims to 11 characters, so with a 4-character code the button is
        // enabled if isLegalPhoneNumber accepts the number.
        findViewById<TextView>(R.id.tv_btn).isEnabled = isInputValid

    }

    // 检查是否同意用户协议
    private fun isAgreementChecked(): Boolean {
        // 验证协议勾选
        if (!findViewById<ImageView>(R.id.iv_select_agree).isSelected) {
            ToastUtils.show("登录需要同意用户协议")
            return false
        }
        // At this point the box is always selected, so this returns true.
        return findViewById<ImageView>(R.id.iv_select_agree).isSelected
    }

    private fun requestLoginToken() {
        val params = mapOf<String, Any>(
            "appSource" to "ljql",
            "reqimei" to EncryptionDeviceIDUtil.getDeviceId()
        ).toMutableMap()

        // A token already stored is sent along with the request for a new one.
        if (!PreferenceStore.getString("login_token").isNullOrEmpty()) {
            params["token"] = PreferenceStore.getString("login_token").toString()
        }

        // On the main thread, and cancelled when the screen is destroyed.
        lifecycleScope.launch {
            try {
                // 1. 创建 API 实例
                val apiService = PolicyHost(2).host

                // 2. 请求 token
                val response = apiService.requestToken(params, EncryptionDeviceIDUtil.getDeviceId())

                // Only code 200 with data stores the token and goes on to login. Any other
                // response ends the coroutine with nothing shown; a failed request is told.
                if (response.code == 200 && response.data != null) {
                    // The token is stored before submitLogin, which reads it back from
                    // PreferenceStore into the login parameters.
                    PreferenceStore.put("login_token", response.data!!.token)
                    submitLogin()
                }
            } catch (e: Exception) {
                // Cancellation, such as when the screen is destroyed, ends the request with no
                // toast.
                if (e !is CancellationException) ToastUtils.show("网络请求错误，请检查网络状态")
            }
        }
    }


    //登录请求
    private fun submitLogin() {

        // 登录请求参数
        val loginParams = mutableMapOf<String, Any>(
            "deviceId" to EncryptionDeviceIDUtil.getDeviceId(),
            "reqAppSource" to "ljql",
            "reqimei" to EncryptionDeviceIDUtil.getDeviceId()
        )
        // The token is included only when one is stored; otherwise login is sent with the device
        // fields alone.
        if (!PreferenceStore.getString("login_token").isNullOrEmpty()) {
            loginParams["token"] = PreferenceStore.getString("login_token").toString()
        }

        // 调用ViewModel登录
        viewModel.loginByPhone(loginParams, findViewById<EditText>(R.id.et_phone).text.toString(), findViewById<EditText>(R.id.et_sms).text.toString())
    }

}
