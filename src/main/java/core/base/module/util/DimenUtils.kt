/*
 * Scales by the system display density: 8 dp at density 3 is 24 px.
 */
package core.base.module.util

import android.content.res.Resources

/**
 * Density-independent sizes in pixels.
 */
object DimenUtils {

    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density
}
