/*
 * The clearing dialogs share one file-level progressDialog. showProgressDialog stores and shows
 * that dialog, then runs its block. runInDialog posts its work to the window's queue so the
 * progress is drawn first, then dismisses and forgets the stored dialog. It must follow
 * showProgressDialog, or there is no dialog to close.
 */
package core.widget.dialog.ext

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import app.dialog.shared.tools.ExitDialog
import com.lq.clear.vertical.R

private var progressDialog: Dialog? = null

/** Asks before the selected installer packages are cleared; runs [block] on 确定. */
fun showClearConfirm(activity: Activity, block: () -> Unit) =
    ExitDialog.confirm(activity, "确定清理选中的安装包吗？", block)

/** Shows the clearing progress of [count] files, then runs [block]. */
fun showProgressDialog(activity: Activity, count: Int, block: () -> Unit) {
    progressDialog = Dialog(activity, R.style.LoadingDialogStyle).apply {
        setContentView(R.layout.dialog_home_progress)
        // The dialog cannot be cancelled, so back cannot close it while files are being cleared.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_progress_message).text = "正在清理${count}个文件…"
        show()
    }
    block()
}

/** Runs [block] once the progress is on screen, then closes the progress. */
fun runInDialog(activity: Activity, block: () -> Unit) {
    activity.window.decorView.post {
        block()
        progressDialog?.dismiss()
        progressDialog = null
    }
}
