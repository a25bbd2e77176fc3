/*
 * Fixes paramCode at 0 and the revoke message; ConfirmListener is the parent's Listener under
 * another name.
 */
package app.permission.ui.dialog

import android.app.Activity
import app.permission.dialog.ConfirmDialog

/** Asks before the user's agreement is revoked. */
class DeleteDialog(activity: Activity) :
    ConfirmDialog(activity, 0, "确定撤销协议吗？撤销后将清除您的同意记录并退出应用，下次打开需重新同意用户协议和隐私政策") {

    interface ConfirmListener : Listener
}
