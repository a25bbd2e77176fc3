/*
 * Keeps one integer in PreferenceStore under "wx_size", reached through a single eagerly created
 * instance; a read before any write gives 0.
 */
package app.common.shared.tools

import app.core.util.PreferenceStore

/**
 * The WeChat clean's size in MB: set by the scan, counted down by the clean and shown by the result
 * screen; kept in the app's store so a later result screen shows the same size.
 */
class AppCommonUtil private constructor() {

    fun setSize(size: Int) = PreferenceStore.putInt("wx_size", size)

    fun getSize(): Int = PreferenceStore.getInt("wx_size")

    companion object {
        private val util = AppCommonUtil()

        fun instance(): AppCommonUtil = util
    }
}
