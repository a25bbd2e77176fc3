package com.torlanor.ui

import android.content.Intent
import android.widget.TextView
import app.core.util.PreferenceStore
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
class CoolingActivityTest : AppTest() {

    @Test
    fun showsBatteryTemperatureAndOpensCooling() {
        ShadowEnvironment.setExternalStorageManager(true)
        sendBattery(tenthsOfDegree = 425)
        val activity = Robolectric.buildActivity(CoolingActivity::class.java).setup().get()
        assertEquals("42", activity.findViewById<TextView>(R.id.tv_temp_one).text.toString())
        assertEquals("当前手机温度42°，降温可缓解手机发热",
            activity.findViewById<TextView>(R.id.tv_tem_tip).text.toString())

        activity.findViewById<TextView>(R.id.tv_to_cooling).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CoolingActivity2::class.java.name, started.intent.component!!.className)
        assertEquals(300, started.requestCode)
    }

    @Test
    fun result301RefreshesStateAndLaterClickOpensDetailType0() {
        val activity = Robolectric.buildActivity(CoolingActivity::class.java).setup().get()
        val temp = activity.findViewById<TextView>(R.id.tv_temp_one)
        assertEquals(activity.getColor(R.color.color_l_4BCADD), temp.currentTextColor)

        PreferenceStore.put("start_cooling_time", System.currentTimeMillis())
        shadowOf(activity).receiveResult(Intent(activity, CoolingActivity2::class.java), 301, Intent())
        assertEquals(activity.getColor(R.color.color_l_FFC237), temp.currentTextColor)

        activity.findViewById<TextView>(R.id.tv_to_cooling).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CoolingDetailActivity::class.java.name, started.intent.component!!.className)
        assertEquals(0, started.intent.getIntExtra("type", -1))
    }
}
