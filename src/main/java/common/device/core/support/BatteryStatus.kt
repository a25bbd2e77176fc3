/*
 * One shared BatteryStatus holds the level and temperature, and getInstance rereads them from the
 * sticky battery broadcast before returning it. Callers therefore read values from the moment they
 * ask. If no broadcast exists yet, the previous values stay, and they start at zero.
 */
package common.device.core.support

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.bcnd.fhjdje.jdkke.SSKDJPY

/**
 * The app's one battery temperature and level, read from the system's sticky battery broadcast
 * each time a screen asks for the instance.
 */
class BatteryStatus private constructor() {

    /** °C. */
    var temperature: Double = 0.0

    /** Percent of charge. */
    var level: Int = 0
        private set

    /** Hours of use left at the current level, a full charge counted as 24 hours. */
    val estimatedHours: Int
        get() = level * 24 / 100

    private fun read(battery: Intent) {
        level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        // The extra is in tenths of a degree: 312 gives 31.2.
        temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
    }

    companion object {
        private val instance = BatteryStatus()

        /** The last sticky battery broadcast, or null before the system has sent one. */
        private fun batteryIntent(): Intent? =
            SSKDJPY.getContext().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        fun getInstance(): BatteryStatus = instance.apply { batteryIntent()?.let { read(it) } }
    }
}
