/*
 * Runs CoolingActivity2 against a package manager holding one system app and thirty user apps. The
 * first test follows the timed phases: an app scan at 20%, a CPU list after two seconds, and
 * fifteen seconds later a 100% state. That state sets result 301, stamps start_cooling_time and
 * opens CoolingDetailActivity with type 1. The second test puts the stamp one minute back, which
 * shows the cooled animation in place of the scan and opens the detail with type 0 after three
 * seconds.
 */
package com.torlanor.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper.getMainLooper
import android.view.View
import app.core.util.PreferenceStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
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
class CoolingActivity2Test : AppTest() {

    /**
     * Adds a package to Robolectric's package manager; flags mark whether it is a system app.
     */
    private fun install(name: String, flags: Int) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; this.flags = flags }
        })
    }

    @Test
    fun scanThenCpuStepsThenDetailWithResult301() {
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM)
        // These thirty-one packages are what the app scan sees; the row count checked below
        // depends on them.
        repeat(30) { install("com.example.app$it", 0) }
        val activity = Robolectric.buildActivity(CoolingActivity2::class.java).setup().get()
        val progress = activity.findViewById<TextView>(R.id.tV_scan_progress)
        // Right after setup the progress reads 20%, before any looper time has passed.
        assertEquals("20%", progress.text.toString())
        assertEquals(24, activity.findViewById<RecyclerView>(R.id.ry_app).adapter!!.itemCount)

        // Two seconds of looper time move the screen from the app scan to the CPU step.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        val cpu = activity.findViewById<RecyclerView>(R.id.ry_phone_cpu)
        assertEquals(View.VISIBLE, cpu.visibility)
        assertEquals(14, cpu.adapter!!.itemCount)
        assertEquals("手机CPU硬件降温", activity.findViewById<TextView>(R.id.tv_scan_tip).text.toString())

        // Fifteen more seconds run the CPU steps to their end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals("100%", progress.text.toString())
        // 301 is the code that CoolingActivityTest feeds back to its caller to mark a cooled
        // phone.
        assertEquals(301, shadowOf(activity).resultCode)
        // The stamp must be recent, within a minute of now.
        assertTrue(System.currentTimeMillis() - PreferenceStore.getLong("start_cooling_time") < 60_000)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CoolingDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", -1))
    }

    @Test
    fun withinThirtyMinutesShowsCooledThenDetailType0() {
        // One minute back falls inside the thirty-minute window named by the test.
        PreferenceStore.put("start_cooling_time", System.currentTimeMillis() - 60_000)
        val activity = Robolectric.buildActivity(CoolingActivity2::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lav_cooling).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.al_scan).visibility)

        // The cooled screen stays three seconds before the detail opens.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CoolingDetailActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("type", -1))
    }
}
