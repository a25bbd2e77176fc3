/*
 * Holds one guard that skips UI work once an activity is finishing or destroyed.
 */
package app.ui.shared.tools

import android.app.Activity

object ActivityUtils {

    /** Runs [block] only while [activity] is neither finishing nor destroyed. */
    fun runIfAlive(activity: Activity, block: () -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) block()
    }
}
