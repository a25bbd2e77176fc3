// Stand-in for AndroidAutoSize's LogUtils (not served here): writes to the Android log.
package me.jessyan.autosize.utils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun e(message: String?) {
        // Logs every time, while AutoSize logs only when its log switch is on.
        Log.e("AndroidAutoSize", message.toString())
    }
}
