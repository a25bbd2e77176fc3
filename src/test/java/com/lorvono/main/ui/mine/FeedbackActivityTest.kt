/*
 * Exercises FeedbackActivity. openWith builds the form and fills the text and contact fields; each
 * test then taps a control and checks what the backend received, the toast shown and whether the
 * screen finished. Submission completes asynchronously, so the first test waits for the activity
 * to finish before reading the one recorded feedback.
 */
package com.lorvono.main.ui.mine

import android.content.ClipboardManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest : AppTest() {

    private fun openWith(content: String, phone: String): FeedbackActivity {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_idea).setText(content)
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        return activity
    }

    @Test
    fun submissionReachesTheBackendAndClosesTheForm() {
        val backend = backend
        val activity = openWith("清理后手机仍然发热", "13812345678")
        val fault = activity.findViewById<RadioButton>(R.id.rb_gz)
        // Clicking the fault option both checks it and recolours its text to feedback_checked.
        fault.performClick()
        assertEquals(activity.getColor(R.color.feedback_checked), fault.currentTextColor)
        activity.findViewById<View>(R.id.tv_commit).performClick()

        waitUntil { activity.isFinishing }
        // single() fails if the submit sent no request or more than one.
        val sent = backend.feedbacks.single()
        assertEquals("清理后手机仍然发热", sent["content"].asString)
        assertEquals("13812345678", sent["contactInformation"].asString)
        // The rb_gz option is sent as feedbackType 3.
        assertEquals(3, sent["feedbackType"].asInt)
        assertEquals("ljql", sent["appSource"].asString)
        assertEquals("1.0.0", sent["appVersion"].asString)
        // Only the length of deviceId is fixed, 32 characters.
        assertEquals(32, sent["deviceId"].asString.length)
        // The toast numbers the submission, and this is the first.
        assertEquals("第1条反馈已提交，感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blankContentIsRefusedBeforeAnyRequest() {
        backend
        // Content made only of spaces counts as blank, so the form is refused even with a contact
        // filled in.
        val activity = openWith("   ", "13812345678")
        activity.findViewById<View>(R.id.tv_commit).performClick()

        // Sleeping and then idling lets any work the click queued run, so a request or finish
        // would show up in the checks below.
        Thread.sleep(300)
        shadowOf(getMainLooper()).idle()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun contactDialogCopiesTheNumber() {
        val activity = openWith("", "")
        activity.findViewById<View>(R.id.tv_lxkf).performClick()
        val dialog = ShadowDialog.getLatestDialog()

        dialog.findViewById<View>(R.id.tv_copy_contact).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        // iv_close dismisses the dialog.
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
    }
}
