/*
 * Checks PowerSaveActivity's battery readout against the sticky broadcast, and what it does after
 * three seconds. Type 1 adds 15 to 30 minutes to the 12-hour estimate for 50% and then opens
 * CoolingActivity2. Type 0 adds nothing; with a fresh start_cooling_time it shows the optimal
 * state and opens nothing.
 */
package com.torlanor.ui

import android.content.Intent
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PowerSaveActivityTest : AppTest() {

    /**
     * Starts the screen with the type extra; types 1 and 0 differ in the time they add.
     */
    private fun start(type: Int) = Robolectric.buildActivity(
        PowerSaveActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PowerSaveActivity::class.java).putExtra("type", type)
    ).setup().get()

    private fun PowerSaveActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsBatteryBroadcastThenOpensCooling() {
        sendBattery(level = 50, tenthsOfDegree = 365)
        val activity = start(1)
        // BATTERY_HEALTH_GOOD, as sendBattery sends it, shows as this health label.
        assertEquals("优秀", activity.text(R.id.tv_health))
        assertEquals("Li-ion", activity.text(R.id.tv_technology))
        // 365 tenths is 36.5 °C, shown as 36 in both views.
        assertEquals("36℃", activity.text(R.id.tv_temp))
        assertEquals("36", activity.text(R.id.tv_temp_one))
        // 3850 mV divided by 1000 gives 3.85V.
        assertEquals("3.85V", activity.text(R.id.tv_voltage))
        assertEquals("1", activity.text(R.id.tv_day))
        // 50 % is 12 hours, plus the 15 to 30 minutes added
        val minutes = Regex("预计可用12小时(\\d+)分钟").matchEntire(activity.text(R.id.tv_available_time))!!
            .groupValues[1].toInt()
        // The added minutes are random within 15 to 30, so they are read back from the text and
        // must match the add-time view.
        assertTrue(minutes in 15..30)
        assertEquals("延长可用时间：${minutes}分钟", activity.text(R.id.tv_add_time))

        // After three seconds the screen starts CoolingActivity2.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(CoolingActivity2::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun type0AddsNoTimeAndCooledStateOpensNothing() {
        sendBattery()
        // A cooling just stamped keeps the screen from opening CoolingActivity2.
        PreferenceStore.put("start_cooling_time", System.currentTimeMillis())
        val activity = start(0)
        assertEquals("延长可用时间：0分钟", activity.text(R.id.tv_add_time))
        assertEquals("已是最优状态", activity.text(R.id.tv_cooling))

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
