/*
 * initViews fills dialog_update with the version title and body; cancel only dismisses, and sure
 * opens downloadUrl with ACTION_VIEW from the activity.
 */
package app.permission.ui.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.common.util.click
import app.permission.dialog.BaseDialog
import com.lq.clear.vertical.R

/**
 * Tells of a newer version; its update action opens the download address. A required update
 * cannot be dismissed.
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean,
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_update

    override fun getDimAmount(): Float = 0.8f

    override fun initViews() {
        // For a required update back and outside taps are disabled and cancel is hidden, so
        // nothing in the dialog closes it.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
        findViewById<TextView>(R.id.tv_sure).click {
            // The sure tap does not dismiss, so the dialog is still showing when the user returns.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
    }
}
