/*
 * Checks the text CoolResultActivity shows for its two type extras. Type 1 reports a temperature
 * drop for the current battery, and type 0 reports nothing to optimize and hides the tip.
 */
package com.torlanor.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
class CoolResultActivityTest : AppTest() {

    /**
     * Builds the activity with the type extra, as its caller would.
     */
    private fun start(type: Int) = Robolectric.buildActivity(
        CoolResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CoolResultActivity::class.java).putExtra("type", type)
    ).setup().get()

    @Test
    fun showsTheDropForTheBatteryTemperature() {
        sendBattery(tenthsOfDegree = 450)
        val text = start(1).findViewById<TextView>(R.id.tv_tem).text.toString()
        // At 45.0 °C the drop is either 4 or 5 degrees, so both are accepted; on failure the
        // message shows the actual text.
        assertTrue(text, text == "成功降温4°C" || text == "成功降温5°C")
    }

    @Test
    fun type0HasNothingToOptimize() {
        val activity = start(0)
        assertEquals("无可优化项目，稍后再来吧～", activity.findViewById<TextView>(R.id.tv_tem).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_tip).visibility)
    }
}
