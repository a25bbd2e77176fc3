/*
 * Hosts FeedbackHomeFragment in a plain AppCompatActivity. It checks that each of four entries
 * starts PhotoSelectActivity with its own type extra, and that the complaint link opens
 * FeedbackActivity titled 投诉举报.
 */
package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorvono.main.ui.mine.FeedbackActivity
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
class FeedbackHomeFragmentTest : AppTest() {

    @Test
    fun entriesOpenThePhotoToolsAndTheComplaintForm() {
        ShadowEnvironment.addExternalDir("storage") // all-files access (the app op is allowed) needs an external dir
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FeedbackHomeFragment()).commitNow()

        // Each pair is an entry view and the type extra it must send.
        for ((entry, type) in listOf(R.id.ll_znbm to 3, R.id.ll_tppf to 14, R.id.ll_rxtx to 13, R.id.ll_fgzh to 20)) {
            host.findViewById<View>(entry).performClick()
            // nextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own click's intent.
            val started = shadowOf(host).nextStartedActivity
            assertEquals(PhotoSelectActivity::class.java.name, started.component!!.className)
            // The default of 0 matches no expected type, so a missing extra fails the check.
            assertEquals(type, started.getIntExtra("type", 0))
        }

        host.findViewById<View>(R.id.tv_complaint).performClick()
        val complaint = shadowOf(host).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, complaint.component!!.className)
        // The form is started from the very intent the fragment sent, so those extras decide its
        // title.
        val form = Robolectric.buildActivity(FeedbackActivity::class.java, complaint).setup().get()
        assertEquals("投诉举报", form.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
