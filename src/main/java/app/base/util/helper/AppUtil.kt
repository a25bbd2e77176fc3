package app.base.util.helper

import com.bcnd.fhjdje.jdkke.SSKDJPY

/** The installed app's version name, from the package manager. */
object AppUtil {

    fun getAppVersion(): String {
        val context = SSKDJPY.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }
}
