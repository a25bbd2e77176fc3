/*
 * Checks CoolingActivity, which reads the battery temperature from the sticky broadcast and shows
 * it with a tip and a color. Its button starts CoolingActivity2 for a result, with request code
 * 300. After a 301 result with a fresh start_cooling_time, the color changes and the same button
 * opens CoolingDetailActivity with type 0 instead.
 */
package com.torlanor.ui

import android.Manifest
import android.content.Intent
import android.widget.TextView
import app.core.util.PreferenceStore
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
class CoolingActivityTest : AppTest() {

    @Test
    fun showsBatteryTemperatureCoolsThenOpensDetailWithin30Minutes() {
        // Gives the app a mounted external directory and all-files access before it starts.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        sendBattery(tenthsOfDegree = 425)
        val activity = Robolectric.buildActivity(CoolingActivity::class.java).setup().get()
        val temp = activity.findViewById<TextView>(R.id.tv_temp_one)
        // 425 tenths of a degree is 42.5 °C, shown as 42, so the fraction is dropped.
        assertEquals("42", temp.text.toString())
        assertEquals("当前手机温度42°，降温可缓解手机发热",
            activity.findViewById<TextView>(R.id.tv_tem_tip).text.toString())
        assertEquals(activity.getColor(R.color.color_l_4BCADD), temp.currentTextColor)

        val button = activity.findViewById<TextView>(R.id.tv_to_cooling)
        button.performClick()
        val cooling = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CoolingActivity2::class.java.name, cooling.intent.component!!.className)
        assertEquals(300, cooling.requestCode)

        // what CoolingActivity2 does when it has cooled the phone
        PreferenceStore.put("start_cooling_time", System.currentTimeMillis())
        // Delivers 301 with the request's own intent, as CoolingActivity2Test shows that screen
        // doing once cooling ends.
        shadowOf(activity).receiveResult(cooling.intent, 301, Intent())
        assertEquals(activity.getColor(R.color.color_l_FFC237), temp.currentTextColor)

        // The second tap goes to the detail screen with type 0, where the first went to the scan.
        button.performClick()
        val detail = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CoolingDetailActivity::class.java.name, detail.intent.component!!.className)
        assertEquals(0, detail.intent.getIntExtra("type", -1))
    }
}
