/*
 * Shows dialog_service through BaseDialog, with no header, footer or animations; initViews fills
 * the container through bindViewGroup and wires the cancel button to close the dialog.
 */
package app.main.feature.ui.dialog.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.lq.clear.vertical.R

import app.permission.dialog.BaseDialog

import app.common.util.bindViewGroup

class ServiceDialog(context: Context) : BaseDialog(context) {
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        (getActivityContext() as Activity?)?.run {
            // this@ServiceDialog is needed because inside run the receiver is the Activity, whose
            // findViewById would search the activity's layout instead.
            val container = this@ServiceDialog.findViewById<FrameLayout>(R.id.fl_container)
            // This binding is skipped when no Activity is found behind the dialog's context,
            // leaving the container as the layout defines it.
            bindViewGroup(container, 1)
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_service
    }

    /**
     * Null header and footer leave only the inflated content in BaseDialog's root.
     */
    override fun getHeaderLayout(): Nothing? {
        return null
    }

    override fun getFooterLayout(): Nothing? {
        return null
    }

    /**
     * 0.8 darkens the screen behind strongly.
     */
    override fun getDimAmount(): Float {
        return 0.8f
    }
}
