// Plain stand-in for the Umeng analytics SDK (its classes do not run on the JVM): events are
// only written to the log.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        // Only logs here; Umeng's SDK records the event for its analytics.
        Log.i("MobclickAgent", "event $eventId")
    }
}
