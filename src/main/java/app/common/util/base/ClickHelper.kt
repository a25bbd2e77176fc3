/*
 * Adapts a view's click to a listener without arguments, so handlers need not take the View.
 */
package app.common.util.base

import android.view.View

/**
 * The screens' click binding.
 */
object ClickHelper {

    interface OnClickListener {
        fun onClick()
    }

    fun bindClick(view: View, listener: OnClickListener) {
        view.setOnClickListener { listener.onClick() }
    }
}
