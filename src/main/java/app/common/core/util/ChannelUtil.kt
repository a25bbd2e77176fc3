/*
 * Reads one string from the application's manifest meta-data; the result is null when there is no
 * meta-data bundle or no CHANNEL entry.
 */
package app.common.core.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The distribution channel the build names in its manifest's CHANNEL meta-data. */
    fun getChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL")
}
