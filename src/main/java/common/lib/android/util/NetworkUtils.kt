/*
 * Asks ConnectivityManager for the active network through the app context; a missing network or
 * one that is not connected counts as unavailable.
 */
package common.lib.android.util

import android.content.Context
import android.net.ConnectivityManager
import com.bcnd.fhjdje.jdkke.SSKDJPY

object NetworkUtils {
    /** Whether the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean {
        val manager = SSKDJPY.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
