/*
 * Narrows ExitDialog to a confirm-only listener: setListener wraps it in a Callback whose cancel
 * does nothing; paramCode is kept as a public value.
 */
package app.permission.dialog

import android.app.Activity
import app.dialog.shared.tools.ExitDialog

/** Asks the user to confirm before an action: the app's two-button dialog with 确定 / 取消. */
open class ConfirmDialog(activity: Activity, val paramCode: Int, message: String = "确定继续吗？") :
    ExitDialog(activity, message, "确定", "取消") {

    interface Listener {
        fun onConfirm()
    }

    fun setListener(listener: Listener) = setCallback(object : Callback {
        override fun onConfirm() = listener.onConfirm()

        override fun onCancel() {}
    })
}
