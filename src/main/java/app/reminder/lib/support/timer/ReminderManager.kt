/*
 * A singleton that EventBus calls on the main thread: Start only records the state; ReminderEvent
 * saves the reminder, marks it active and starts TimerService in the foreground; Trigger opens
 * IncomingCallActivity with the saved caller details while still active, then posts TimerEvent;
 * Idle clears active. The setters let screens change state, duration, active and requestCode
 * directly.
 */
package app.reminder.lib.support.timer

import android.content.Intent
import androidx.core.content.ContextCompat
import app.data.common.common.model.TimerEvent
import com.bcnd.fhjdje.jdkke.SSKDJPY
import com.landalix.fhjjew.hshjw.mmuildf.IncomingCallActivity
import com.landalix.fhjjew.hshjw.mmuildf.TimerService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The call reminder: holds its state and delay, starts [TimerService]'s countdown on a
 * [TimerState.ReminderEvent] and opens the incoming-call screen on [TimerState.Trigger].
 */
object ReminderManager {

    /**
     * Idle until a setter or event changes it.
     */
    private var state: TimerState = TimerState.Idle
    private var duration = 0
    private var active = false
    private var requestCode = 0
    /**
     * Kept from the last ReminderEvent so the later Trigger can fill the call screen; nothing here
     * clears it, so after Idle only the active flag stops a call.
     */
    private var reminder: TimerState.ReminderEvent? = null

    // Listens from first use on: the settings tab reads it as soon as its view is built.
    init {
        EventBus.getDefault().register(this)
    }

    /** A reminder is set and the settings tab has not yet answered its call with [TimerState.Idle]. */
    fun isPending(): Boolean = active

    fun setState(s: TimerState) {
        state = s
    }

    fun getState(): TimerState = state

    fun setDuration(d: Int) {
        duration = d
    }

    fun getDuration(): Int = duration

    fun setActive(b: Boolean) {
        active = b
    }

    fun setRequestCode(c: Int) {
        requestCode = c
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStart(event: TimerState.Start) {
        state = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReminder(event: TimerState.ReminderEvent) {
        reminder = event
        // Counting takes the event's duration, not the duration field, which only setDuration
        // changes.
        state = TimerState.Counting(event.duration)
        active = true
        val context = SSKDJPY.getContext()
        // Started as a foreground service, which then has to call startForeground within a few
        // seconds.
        ContextCompat.startForegroundService(
            context, Intent(context, TimerService::class.java).putExtra("duration", event.duration)
        )
    }

    /** Posted by [TimerService] when the time is up; a reset (inactive) reminder opens no call. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrigger(event: TimerState.Trigger) {
        state = event
        val r = reminder
        if (active && r != null) {
            val context = SSKDJPY.getContext()
            // NEW_TASK lets the activity start from a context that is not an activity.
            context.startActivity(
                Intent(context, IncomingCallActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("people", r.people)
                    .putExtra("number", r.number)
                    .putExtra("voice", r.isRing)
                    .putExtra("vibration", r.isShock)
                    .putExtra("style", r.style)
            )
        }
        // Posted whether or not a call opened, so the timer service stops every time.
        EventBus.getDefault().post(TimerEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdle(event: TimerState.Idle) {
        state = event
        // Clearing active here turns a later Trigger into a state change alone, with no call
        // screen.
        active = false
    }
}
