/*
 * A sealed hierarchy, so a when over TimerState can cover every state without an else branch.
 * Start, Idle and Trigger are singletons, matched by identity; Counting and Waiting each carry a
 * duration in seconds, read through getDuration. ReminderEvent and ReminderAlert are nested here
 * but do not extend TimerState, so they are never a state; they only hold a reminder's duration,
 * contact, number, isRing and isShock flags and style.
 */
package app.reminder.lib.support.timer

/**
 * The call reminder's states, held by [ReminderManager] and posted on the EventBus, and the
 * events that set a reminder.
 */
sealed class TimerState {

    /** Start was tapped, or a pending reminder was reset: no reminder is set yet. */
    object Start : TimerState()

    /** A reminder counts down [getDuration] seconds. */
    class Counting(private val duration: Int) : TimerState() {
        fun getDuration(): Int = duration
    }

    /**
     * A reminder waiting [getDuration] seconds; the settings tab re-sends it as a [ReminderAlert].
     * [ReminderManager] does not enter this state.
     */
    class Waiting(private val duration: Int) : TimerState() {
        fun getDuration(): Int = duration
    }

    /** No reminder set: at first, and after the settings tab answers a [Trigger]. */
    object Idle : TimerState()

    /** The time is up: the call screen opens. */
    object Trigger : TimerState()

    /** Sets a reminder: the call from [people] at [number] comes in [duration] seconds in [style]. */
    class ReminderEvent(
        val duration: Int,
        val people: String,
        val number: String,
        val isRing: Boolean,
        val isShock: Boolean,
        val style: Int
    )

    /** A waiting reminder's call, with the same fields as [ReminderEvent]. */
    class ReminderAlert(
        val duration: Int,
        val people: String,
        val number: String,
        val isRing: Boolean,
        val isShock: Boolean,
        val style: Int
    )
}
