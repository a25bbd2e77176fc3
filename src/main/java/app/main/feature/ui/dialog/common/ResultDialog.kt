/*
 * A result dialog built on BaseDialog with the dialog_result layout, no header or footer, and a
 * 0.8 dim. Its confirm button always dismisses the dialog. For type 1 it also shows save-success
 * text and calls the listener before dismissing. Any other type keeps the layout's own text.
 */
package app.main.feature.ui.dialog.common

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import com.lq.clear.vertical.R

import app.permission.dialog.BaseDialog

import app.common.util.bindViewGroup

/**
 * A null activity throws in the constructor.
 */
class ResultDialog(val activity: Activity?, val type: Int = 0) : BaseDialog(activity!!) {
    /**
     * If this is left null, the confirm button only dismisses the dialog.
     */
    var listener: OnConfirmListener? = null
    override fun initViews() {
        if (type == 1) {
            findViewById<TextView>(R.id.tv_title).text = "保存成功"
            findViewById<TextView>(R.id.tv_content).text = "已成功保存至相册"
        }
        findViewById<TextView>(R.id.tv_rxrh_tip_sure).setOnClickListener {
            if (type == 1) {
                listener?.onConfirm()//图片保存成功回调
            }
            dismiss()
        }
        if (activity != null) {
            val container = findViewById<FrameLayout>(R.id.fl_ac)
            activity.bindViewGroup(container, 1)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_result
    override fun getHeaderLayout(): Nothing? = null
    override fun getFooterLayout(): Nothing? = null
    override fun getDimAmount(): Float = 0.8f

    interface OnConfirmListener {
        fun onConfirm()
    }
}
