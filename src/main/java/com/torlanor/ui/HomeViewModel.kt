/*
 * Two LiveData views of the same battery broadcast, each a BatteryLiveData that maps the battery
 * Intent through its own function. batteryLiveData builds a BatteryInfo with one decimal of
 * temperature, and status fills a ViewConfig with health, technology, whole degrees and voltage.
 * Each instance registers its own receiver while it has active observers and unregisters when the
 * last one leaves, so the two never share a registration.
 */
package com.torlanor.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.battery.util.base.model.BatteryInfo
import app.policy.state.ViewConfig
import com.bcnd.fhjdje.jdkke.SSKDJPY

/**
 * The battery values of the home tab and the power-save screen, from the system's sticky battery
 * broadcast; each LiveData listens to the broadcast while it is observed.
 */
class HomeViewModel : ViewModel() {

    val batteryLiveData: LiveData<BatteryInfo> = BatteryLiveData {
        // Dividing by 10.0 keeps the decimal: 365 tenths gives "36.5".
        BatteryInfo(it.level, it.health, it.voltage, (it.tenths / 10.0).toString())
    }

    /** count: health, hint: technology, label: whole °C, body: voltage. */
    val status: LiveData<ViewConfig> = BatteryLiveData {
        ViewConfig().apply {
            count = it.health
            hint = it.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
            // Integer division drops the decimal: 365 tenths gives "36".
            label = (it.tenths / 10).toString()
            body = it.voltage
        }
    }

    private val Intent.level get() = getIntExtra(BatteryManager.EXTRA_LEVEL, 0)

    private val Intent.health get() = getIntExtra(BatteryManager.EXTRA_HEALTH, 0)

    /** The broadcast gives millivolts. */
    private val Intent.voltage get() = "${getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0}V"

    /** The broadcast gives tenths of a degree. */
    private val Intent.tenths get() = getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)

    private class BatteryLiveData<T>(private val read: (Intent) -> T) : LiveData<T>() {

        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A receiver registered without a handler runs on the main thread, so setting
                // value directly is allowed here.
                value = read(intent)
            }
        }

        override fun onActive() {
            // For a sticky action, registerReceiver returns the last broadcast at once, so a new
            // observer gets a value before the next change; a null return leaves the value as it
            // was.
            SSKDJPY.getContext()
                .registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?.let { value = read(it) }
        }

        override fun onInactive() {
            // This undoes the register in onActive with the same receiver object, so each active
            // period has exactly one registration.
            SSKDJPY.getContext().unregisterReceiver(receiver)
        }
    }
}
