/*
 * Builds a dimmed confirmation dialog for account deregistration whose wording depends on
 * dialogType, and reports the confirm press through a listener. setupViews fills the texts and
 * wires the buttons. The listener can only be set through setOnConfirmListener.
 */
package app.permission.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.common.util.bindViewGroup
import app.common.util.click
import com.lq.clear.vertical.R

class UnregisterDialog(context: Context, private val dialogType: Int) :
    BaseDialog(context) {
    interface ConfirmListener {
        fun onConfirm()
    }

    var listener: ConfirmListener? = null
        private set

    fun setOnConfirmListener(onClickListen: ConfirmListener) {
        listener = onClickListen
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_unregister_send
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun setupViews() {
        // getActivityContext() must return an Activity here or the cast throws.
        var contextAc=getActivityContext() as Activity
        contextAc.bindViewGroup(findViewById<FrameLayout>(R.id.fy_unregist_account),1)
        // Only type 1 replaces the title and confirm label. Every other type keeps the layout's
        // own title and button text and only swaps the content, whose HTML font tag colours the
        // warning phrase red.
        if (dialogType == 1) {
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_sure).text = "确认"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener runs before dismiss; with no listener set, confirming just closes the
        // dialog.
        findViewById<TextView>(R.id.tv_sure).click {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

}
