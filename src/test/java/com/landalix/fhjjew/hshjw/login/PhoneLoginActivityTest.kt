/*
 * Robolectric tests of PhoneLoginActivity against the test backend. requestCode enters the phone
 * number, taps the SMS button and waits for the success toast, after which backend.smsCodes holds
 * the code sent to that number. One test goes from SettingsActivity through login and back to
 * logout. Another checks the agreement tick and a wrong code, and a third checks that an invalid
 * number gets no code.
 */
package com.landalix.fhjjew.hshjw.login

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.core.util.PreferenceStore
import com.lorvono.main.ui.mine.SettingsActivity
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest : AppTest() {

    private val phone = "13812345678"

    /** Types the phone and asks for the code. */
    private fun requestCode(login: PhoneLoginActivity) {
        backend
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<TextView>(R.id.tv_get_sms).performClick()
        // The send completes later, so the code is read only after its success toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信发送成功" }
    }

    @Test
    fun smsCodeLoginShowsTheMaskedPhoneInSettings() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("点击头像登录", settings.findViewById<TextView>(R.id.tv_phone).text.toString())
        settings.findViewById<ImageView>(R.id.iv_user_img).performClick()
        // The avatar click starts login for a result; the same request intent starts the login
        // screen below and later carries the result back.
        val request = shadowOf(settings).nextStartedActivityForResult

        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java, request.intent).setup().get()
        requestCode(login)
        // Right after a send the button counts down, starting at 59s here.
        assertEquals("重新获取（59s）", login.findViewById<TextView>(R.id.tv_get_sms).text.toString())
        login.findViewById<EditText>(R.id.et_sms).setText(backend.smsCodes.getValue(phone))
        // The button is enabled once a code is entered, before the agreement is ticked.
        assertTrue(login.findViewById<TextView>(R.id.tv_btn).isEnabled)
        login.findViewById<ImageView>(R.id.iv_select_agree).performClick()
        login.findViewById<TextView>(R.id.tv_btn).performClick()
        waitUntil { login.isFinishing }
        // A successful login finishes the screen with result code 200.
        assertEquals(200, shadowOf(login).resultCode)

        shadowOf(settings).receiveResult(request.intent, 200, null)
        // The number is masked as its first three and last four digits with four stars between:
        // 13812345678 becomes 138****5678.
        assertEquals("138****5678", settings.findViewById<TextView>(R.id.tv_phone).text.toString())
        assertEquals("退出登录", settings.findViewById<TextView>(R.id.tv_logout).text.toString())

        settings.findViewById<TextView>(R.id.tv_logout).performClick()
        assertEquals("点击头像登录", settings.findViewById<TextView>(R.id.tv_phone).text.toString())
        // Logging out stores an empty login_token.
        assertEquals("", PreferenceStore.getString("login_token"))
    }

    @Test
    fun aWrongCodeIsRefusedWithTheBackendsMessage() {
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        requestCode(login)
        // This picks a code that surely differs from the real one: 4321 if the real code is 1234,
        // else 1234.
        login.findViewById<EditText>(R.id.et_sms).setText(if (backend.smsCodes[phone] == "1234") "4321" else "1234")
        login.findViewById<TextView>(R.id.tv_btn).performClick()
        // Without the agreement tick, the login stops at this toast.
        assertEquals("登录需要同意用户协议", ShadowToast.getTextOfLatestToast())
        login.findViewById<ImageView>(R.id.iv_select_agree).performClick()
        login.findViewById<TextView>(R.id.tv_btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // The backend's error text is shown and the screen stays open.
        assertFalse(login.isFinishing)
    }

    @Test
    fun anInvalidPhoneGetsNoCode() {
        val login = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText("12812345678")
        login.findViewById<TextView>(R.id.tv_get_sms).performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // The number is refused before any send, so the backend records no code.
        assertTrue(backend.smsCodes.isEmpty())
    }
}
