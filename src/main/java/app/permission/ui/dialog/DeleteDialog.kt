package app.permission.ui.dialog

import android.app.Activity
import android.widget.TextView
import app.common.util.click
import app.permission.dialog.BaseDialog
import com.lq.clear.vertical.R

/** Asks before the user's agreement is revoked. */
class DeleteDialog(activity: Activity) : BaseDialog(activity) {

    interface ConfirmListener {
        fun onConfirm()
    }

    private var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_unregister_send

    override fun getDimAmount(): Float = 0.8f

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = "撤销协议"
        findViewById<TextView>(R.id.tv_content).text = "撤销后将清除您的同意记录并退出应用，下次打开需重新同意用户协议和隐私政策"
        findViewById<TextView>(R.id.tv_sure).click {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }
}
