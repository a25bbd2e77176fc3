package app.dialog.kit.core

import android.app.Activity
import app.dialog.shared.tools.ExitDialog

/**
 * Tells that the selected files were deleted; one 确定 button closes it.
 */
class DeleteSuccessDialog(activity: Activity) : ExitDialog(activity, "删除成功", "确定", null)
