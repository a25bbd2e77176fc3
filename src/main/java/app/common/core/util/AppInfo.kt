/*
 * Reads this app's own package info through SSKDJPY's context; a missing versionName becomes an
 * empty string.
 */
package app.common.core.util

import com.bcnd.fhjdje.jdkke.SSKDJPY

object AppInfo {
    /** The installed package's versionName. */
    fun versionName(): String = SSKDJPY.getContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
    }
}
