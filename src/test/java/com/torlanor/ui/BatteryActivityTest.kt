/*
 * Checks BatteryActivity against a sticky battery broadcast. It shows the remaining time worked
 * out from the level, then after three seconds opens PowerSaveActivity with type 1 and stores
 * start_detection_time. A detection started less than fifteen minutes ago skips all this: type 0
 * opens at once and the screen finishes.
 */
package com.torlanor.ui

import android.os.Looper.getMainLooper
import android.widget.TextView
import app.core.util.PreferenceStore
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BatteryActivityTest : AppTest() {

    @Test
    fun showsTimeFromLevelThenPowerSaveType1After3s() {
        sendBattery(level = 37)
        // 1440 minutes × 0.37 is 532.8, shown as 8h52m, so the fraction of a minute is dropped.
        val activity = Robolectric.buildActivity(BatteryActivity::class.java).setup().get()
        // A full charge counts as 24 hours: 37 % is 532 minutes.
        assertEquals("8h52m", activity.findViewById<TextView>(R.id.tv_available_time).text.toString())
        // Nothing opens yet, because no looper time has passed.
        assertNull(shadowOf(activity).nextStartedActivity)

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PowerSaveActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", -1))
        assertTrue(PreferenceStore.getLong("start_detection_time") > 0)
    }

    @Test
    fun within15MinutesOpensPowerSaveType0AtOnce() {
        // One minute ago is inside the fifteen-minute window.
        PreferenceStore.put("start_detection_time", System.currentTimeMillis() - 60_000)
        val activity = Robolectric.buildActivity(BatteryActivity::class.java).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PowerSaveActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("type", -1))
        assertTrue(activity.isFinishing)
    }
}
