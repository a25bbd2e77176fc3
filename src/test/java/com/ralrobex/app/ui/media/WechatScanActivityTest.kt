/*
 * Exercises the WeChat clean flow in Robolectric: scan screen, animation screen, then result
 * screen, each built from the intent the previous one started. The first test then opens the scan
 * again and sees it go straight to the result, relying on state the first run left behind earlier
 * in the same test. The second test checks that backing out mid-scan and choosing exit finishes
 * the screen.
 */
package com.ralrobex.app.ui.media

import android.os.Looper.getMainLooper
import android.widget.TextView
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WechatScanActivityTest : AppTest() {

    @Test
    fun wechatCleanShowsTheScannedSizeAtTheResult() {
        val scan = Robolectric.buildActivity(WechatScanActivity::class.java).setup().get()
        val size = scan.findViewById<TextView>(R.id.tv_rubbish_size).text.toString()
        // The shown size is a whole number from 60 to 149 inclusive, and the same string must
        // reach the result screen.
        assertTrue(size.toInt() in 60..149)
        val stop = scan.findViewById<TextView>(R.id.tv_stop)
        // The button's text changes once the scan finishes; up to ten seconds are allowed for
        // that.
        waitUntil(10000) { stop.text == "立即清理" }
        stop.performClick()

        val anim = Robolectric.buildActivity(WechatScanAnimActivity::class.java,
            shadowOf(scan).nextStartedActivity).setup().get()
        // Four seconds of main-looper time let the animation screen's delay run out, so that it
        // starts the result.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4))
        val result = Robolectric.buildActivity(FinishActivity::class.java,
            shadowOf(anim).nextStartedActivity).setup().get()
        assertEquals("微信专清完成", result.findViewById<TextView>(R.id.tv_common_title).text.toString())
        assertEquals("${size}MB", result.findViewById<TextView>(R.id.tv_finish_clear_size).text.toString())

        // Within five minutes the scan goes straight to the result.
        val again = Robolectric.buildActivity(WechatScanActivity::class.java).setup().get()
        val skipped = shadowOf(again).nextStartedActivity
        assertEquals(FinishActivity::class.java.name, skipped.component!!.className)
        // The skip carries from_statu 5; a missing extra would read as 0 and fail here.
        assertEquals(5, skipped.getIntExtra("from_statu", 0))
    }

    @Test
    fun backDuringTheScanAsksAndLeavesOnExit() {
        val scan = Robolectric.buildActivity(WechatScanActivity::class.java).setup().get()
        scan.onBackPressed()
        // Going by the finish check below, this button is the exit choice of the dialog.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_cancel).performClick()
        assertTrue(scan.isFinishing)
    }
}
