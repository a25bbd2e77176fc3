/*
 * Wraps ImmersionBar for screens that draw under the status bar. A screen calls setBarMode or
 * applyBarStyle for the bar and adjustTopBar for its top view.
 */
package shared.core.util.helper

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * The screens' top bar under a transparent status bar.
 */
object StatusBarHelper {

    /** Pads the top bar by the status bar's height, so it sits below it. */
    fun adjustTopBar(activity: Activity, topBar: View) {
        ImmersionBar.setTitleBar(activity, topBar)
    }

    /** Dark status-bar text for a light top bar, light text otherwise. */
    fun setBarMode(activity: Activity, dark: Boolean) {
        // init applies the chained settings; without it none take effect.
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
    }

    fun applyBarStyle(activity: Activity) = setBarMode(activity, true)
}
