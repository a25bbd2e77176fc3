/*
 * Posts a sticky ACTION_BATTERY_CHANGED intent for screens that read the battery. Level and
 * temperature vary per test, while health, voltage (3850 mV) and technology stay fixed.
 */
package com.torlanor.ui

import android.content.Intent
import android.os.BatteryManager
import org.robolectric.RuntimeEnvironment

/** Sends the system's sticky battery broadcast, as a phone at these values would. */
fun sendBattery(level: Int = 50, tenthsOfDegree: Int = 365) {
    // Sticky, so a receiver registered after this call still gets these values; a later call
    // replaces them.
    RuntimeEnvironment.getApplication().sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree)
            .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
    )
}
