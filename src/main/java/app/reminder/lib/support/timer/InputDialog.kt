/*
 * initViews sets the title and keyboard by type, then wires sure to hand the EditText's text to
 * the listener and close, and cancel to close only.
 */
package app.reminder.lib.support.timer

import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.util.click
import app.permission.dialog.BaseDialog
import com.lq.clear.vertical.R

/**
 * Asks for the fake caller's name (type 0) or number (type 1) and hands the typed text to the
 * listener on confirm.
 */
class InputDialog(activity: FragmentActivity, private val type: Int) : BaseDialog(activity) {

    interface OnConfirmListener {
        fun onConfirm(content: String?)
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(l: OnConfirmListener) {
        listener = l
    }

    override fun getLayoutId(): Int = R.layout.dialog_reminder_input

    override fun getDimAmount(): Float = 0.5f

    override fun initViews() {
        val input = findViewById<EditText>(R.id.et_reminder_input)
        // Only type 1 switches to the phone keypad; any other value, not just 0, shows the name
        // title with the layout's own input type.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_title).setText(R.string.reminder_input_number)
            input.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            findViewById<TextView>(R.id.tv_title).setText(R.string.reminder_input_people)
        }
        findViewById<TextView>(R.id.tv_sure).click {
            // The text goes out as typed, possibly empty; with no listener set the tap only closes
            // the dialog.
            listener?.onConfirm(input.text.toString())
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }
}
