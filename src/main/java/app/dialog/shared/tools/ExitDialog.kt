/*
 * Builds its whole content in init from dialog_home_confirm, so the texts are fixed at
 * construction; each button dismisses and then calls the optional Callback, set afterwards through
 * setCallback. Without a callback both buttons only close the dialog.
 */
package app.dialog.shared.tools

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.lq.clear.vertical.R

/**
 * The clean screens' two-button dialog: a message, a confirm and a cancel button (no cancel button
 * without its text). By default the scans' exit question, where confirm stays and cancel leaves.
 */
open class ExitDialog(
    activity: Activity,
    message: String = "正在扫描中，确定要退出吗？",
    confirmText: String = "继续扫描",
    cancelText: String? = "退出",
) : Dialog(activity, R.style.ContactDialogStyle) {

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    private var callback: Callback? = null

    init {
        setContentView(R.layout.dialog_home_confirm)
        findViewById<TextView>(R.id.tv_dialog_message).text = message
        findViewById<TextView>(R.id.tv_dialog_confirm).apply {
            text = confirmText
            setOnClickListener {
                // Dismiss comes before the callback, so the dialog is already closing when the
                // callback runs.
                dismiss()
                callback?.onConfirm()
            }
        }
        findViewById<TextView>(R.id.tv_dialog_cancel).apply {
            text = cancelText
            // A null cancelText hides the button with GONE, removing it from the layout;
            // DeleteSuccessDialog uses this for its single button.
            visibility = if (cancelText == null) View.GONE else View.VISIBLE
            setOnClickListener {
                dismiss()
                callback?.onCancel()
            }
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    companion object {
        /** Asks [message] with 确定 / 取消 and runs [block] on 确定. */
        fun confirm(activity: Activity, message: String, block: () -> Unit) {
            // Each call builds and shows a new dialog; cancel adds nothing to the dismiss every
            // button performs.
            ExitDialog(activity, message, "确定", "取消").apply {
                setCallback(object : Callback {
                    override fun onConfirm() = block()
                    override fun onCancel() {}
                })
            }.show()
        }
    }
}
