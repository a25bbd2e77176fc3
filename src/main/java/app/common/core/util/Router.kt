/*
 * Holds one Router, created eagerly in the companion, whose restart relaunches the app's launcher
 * activity; nothing happens when the package has no launch intent.
 */
package app.common.core.util

import android.content.Intent
import com.bcnd.fhjdje.jdkke.SSKDJPY

/** Navigation that is not tied to one screen. */
class Router private constructor() {

    /** Closes every screen and starts the app afresh at its launcher. */
    fun restart() {
        val context = SSKDJPY.getContext()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK lets the start work from a context that is not an activity; CLEAR_TASK removes
        // the old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    companion object {
        private val router = Router()

        fun get(): Router = router
    }
}
