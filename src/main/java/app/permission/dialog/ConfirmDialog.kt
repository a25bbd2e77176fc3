package app.permission.dialog

import android.app.Activity
import android.widget.TextView
import app.common.util.click
import com.lq.clear.vertical.R

/** Asks the user to confirm before an action. */
open class ConfirmDialog(activity: Activity, val paramCode: Int) : BaseDialog(activity) {

    interface Listener {
        fun onConfirm()
    }

    private var listener: Listener? = null

    protected open val title = "提示"

    protected open val content = "确定继续吗？"

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_unregister_send

    override fun getDimAmount(): Float = 0.8f

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_sure).click {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }
}
