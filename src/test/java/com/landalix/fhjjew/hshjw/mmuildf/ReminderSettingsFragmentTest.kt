/*
 * Drives the reminder settings fragment under Robolectric. Each test hosts it in a bare
 * FragmentActivity through openTab and fills its rows through the input dialog helper type. Picker
 * screens are walked through pickOn, which builds the requested activity, lets the test act on it
 * and feeds its result back to the host. The countdown starts in runStartedService, which builds
 * TimerService from the intent the tab sent and keeps its controller in service; the main looper's
 * clock is then advanced to reach the trigger. Hosts and the service are kept in fields so close
 * tears them down after every test, whether it passes or fails.
 */
package com.landalix.fhjjew.hshjw.mmuildf

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper.getMainLooper
import android.os.Process
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.reminder.lib.support.timer.ReminderManager
import app.reminder.lib.support.timer.TimerState
import com.lq.clear.vertical.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import testsupport.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReminderSettingsFragmentTest : AppTest() {

    /**
     * A getter rather than a stored value, so it returns the application Robolectric sets up for
     * the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every host built by openTab lands here so close destroys it; a test that destroys a host
     * early must take it out first, as the pending-reminder test does with removeAt(0).
     */
    private val hosts = mutableListOf<ActivityController<FragmentActivity>>()
    /**
     * Null until runStartedService runs; close uses ?. so tests that never start the countdown
     * skip it.
     */
    private var service: ServiceController<TimerService>? = null

    @Before
    fun grant() {
        // All-files access, which the tab's permission gates check on SDK 30+.
        ShadowEnvironment.addExternalDir("sdcard")
        // The camera is granted alongside storage so the start button passes its permission check
        // in every test unless a test revokes something.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Every media source reports a 2000 ms duration, so the call screen's MediaPlayer has
        // media info to prepare and play with under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
    }

    @After
    fun close() {
        service?.destroy()
        hosts.forEach { it.destroy() }
    }

    /** The second tab's fragment, added to a plain host the way the tab bar adds it. */
    private fun openTab(): FragmentActivity {
        // setup() takes the activity through create, start and resume, so the fragment added next
        // attaches to a resumed host.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { hosts += it }.get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ReminderSettingsFragment()).commitNow()
        return host
    }

    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun FragmentActivity.type(row: Int, text: String) {
        findViewById<View>(row).performClick()
        // getLatestDialog returns the most recently shown dialog, so the row tap must open a new
        // one or an earlier dialog would be filled instead.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_reminder_input).setText(text)
        dialog.findViewById<TextView>(R.id.tv_sure).performClick()
    }

    /** Taps [row], lets [pick] work the screen it opens and hands that screen's result back. */
    private fun <T : Activity> FragmentActivity.pickOn(row: Int, screen: Class<T>, pick: (T) -> Unit): Intent {
        findViewById<View>(row).performClick()
        // nextStartedActivityForResult takes the queued request off the host, so each pickOn call
        // sees only the screen its own tap started.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(screen.name, request.component!!.className)
        val picker = Robolectric.buildActivity(screen, request).setup().get()
        pick(picker)
        assertTrue(picker.isFinishing)
        // Hands the picker's result code and data back to the host as the system would after
        // finish; this is how the tab's labels get updated.
        shadowOf(this).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return request
    }

    /**
     * Uses the child at that index, which matches the adapter position only while the list shows
     * from its top without scrolling.
     */
    private fun RecyclerView.tapRow(position: Int) = getChildAt(position).performClick()

    /** Starts the reminder's countdown service the way the system does for startForegroundService. */
    private fun runStartedService(): Intent {
        // Takes the queued service intent off the application; the start button must already have
        // sent it.
        val started = shadowOf(app).nextStartedService
        assertEquals(TimerService::class.java.name, started.component!!.className)
        // create then startCommand follow the system's order, onCreate before onStartCommand, here
        // with flags 0 and start id 1.
        service = Robolectric.buildService(TimerService::class.java, started).create().startCommand(0, 1)
        return started
    }

    @Test
    fun fiveSecondReminderOpensTheCallScreenWithTheTypedValues() {
        val tab = openTab()
        tab.type(R.id.rl_select_people, "张三")
        tab.type(R.id.rl_select_number, "13800138000")
        val styleRequest = tab.pickOn(R.id.rl_select_style, StyleSelectActivity::class.java) {
            val grid = it.findViewById<RecyclerView>(R.id.rcv_style)
            assertEquals(4, grid.childCount)
            grid.tapRow(2)
            it.findViewById<TextView>(R.id.tv_save).performClick()
        }
        // The request is what the tab sent, so 1 is the style it opened the picker with; tapping
        // index 2 of the four tiles then shows as style 3 in the label.
        assertEquals(1, styleRequest.getIntExtra("style", 0))
        assertEquals("张三", tab.text(R.id.tv_people))
        assertEquals("13800138000", tab.text(R.id.tv_number))
        assertEquals("来电样式3", tab.text(R.id.tv_style))
        // With no time picked the tab shows the 5 s default, which is also the duration sent to
        // the service.
        assertEquals("5s后", tab.text(R.id.tv_time))
        // Saving without a tap keeps the style the picker opened with.
        tab.pickOn(R.id.rl_select_style, StyleSelectActivity::class.java) {
            it.findViewById<TextView>(R.id.tv_save).performClick()
        }
        assertEquals("来电样式3", tab.text(R.id.tv_style))

        tab.findViewById<TextView>(R.id.tv_ml_click).performClick()
        assertEquals(5, runStartedService().getIntExtra("duration", 0))
        assertNotNull(shadowOf(service!!.get()).lastForegroundNotification.smallIcon)
        // Clearing the queue means the null check below sees only activities started during the
        // countdown.
        shadowOf(app).clearNextStartedActivities()
        // 4900 ms then 100 ms brackets the 5000 ms trigger: nothing may start before it, and the
        // call screen must start once it is reached.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))

        val call = shadowOf(app).nextStartedActivity
        assertEquals(IncomingCallActivity::class.java.name, call.component!!.className)
        // The call screen is started from outside an activity, where Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(call.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The tab answered the trigger, and the countdown service stopped itself.
        assertTrue(ReminderManager.getState() is TimerState.Idle)
        assertFalse(ReminderManager.isPending())
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)

        val callScreen = Robolectric.buildActivity(IncomingCallActivity::class.java, call).setup()
        val screen = callScreen.get()
        assertEquals("张三", screen.findViewById<TextView>(R.id.tv_people).text.toString())
        assertEquals("13800138000", screen.findViewById<TextView>(R.id.tv_number).text.toString())
        val art = screen.findViewById<ImageView>(R.id.iv_style).drawable
        // Style 3 chosen in the picker maps to the call_bg_3 artwork.
        assertEquals(R.mipmap.call_bg_3, shadowOf(art).createdFromResId)
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        assertTrue(screen.isMediaPlaying())
        // The private mediaPlayer field is read by reflection before the screen closes, so the
        // player's state can still be checked after destroy.
        val player = IncomingCallActivity::class.java.getDeclaredField("mediaPlayer")
            .apply { isAccessible = true }.get(screen) as MediaPlayer
        screen.findViewById<View>(R.id.ll_call_accept).performClick()
        assertTrue(screen.isFinishing)
        callScreen.destroy()
        // END is the shadow player's state once release() has been called.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun timePickerMarksTheCurrentTimeAndSetsTheLabel() {
        val tab = openTab()
        val request = tab.pickOn(R.id.rl_select_time, TimerSettingActivity::class.java) {
            val list = it.findViewById<RecyclerView>(R.id.rcv_time_item)
            // Records which image each of the five rows shows as its circle mark.
            val marks = (0 until list.childCount).map { i ->
                shadowOf(list.getChildAt(i).findViewById<ImageView>(R.id.iv_circle).drawable).createdFromResId
            }
            // Only the first row carries the select mark, matching the 5 s the tab started with.
            assertEquals(listOf(R.mipmap.select) + List(4) { R.mipmap.unselect }, marks)
            list.tapRow(2)
        }
        // The request carried the current 5 s; tapping row index 2 sets the label to 20 s.
        assertEquals(5, request.getIntExtra("time", 0))
        assertEquals("20s后", tab.text(R.id.tv_time))
    }

    @Test
    fun aPendingReminderIsCancelledWhenTheTabIsBuiltAgain() {
        // 开始 checks the camera alone: without all-files access the reminder is still set.
        app.getSystemService(AppOpsManager::class.java).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        // Starting the reminder leaves ReminderManager pending, and that state outlives the host
        // destroyed below.
        openTab().findViewById<TextView>(R.id.tv_ml_click).performClick()
        runStartedService()
        assertTrue(ReminderManager.isPending())
        // Removed from hosts before destroying so close does not destroy it a second time.
        hosts.removeAt(0).destroy()
        // Building a fresh tab while a reminder is pending cancels it: the state returns to Start,
        // no call screen starts past the 5 s mark, and the service still stops itself.
        openTab()
        assertTrue(ReminderManager.getState() is TimerState.Start)
        shadowOf(app).clearNextStartedActivities()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }
}
