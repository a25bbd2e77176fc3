/*
 * Shows a blocking loading dialog that uses the dialog_loading layout, is centered and sized to
 * its content, and cannot be dismissed by an outside tap or back.
 */
package app.main.feature.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.lq.clear.vertical.R

/**
 * A null context throws here, before the dialog is built.
 */
class LoadingDialog(context: Context?) : Dialog(context!!, R.style.LoadingDialogStyle) {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.apply {
            gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        setupViews()
    }

    fun setupViews() {}

}
