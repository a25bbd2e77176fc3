package app.helper.kit.core

import android.app.Activity
import app.dialog.shared.tools.ExitDialog

/** Asks whether the [count] selected files are to be deleted; runs [block] on 确定. */
fun confirmDelete(activity: Activity, count: Int, block: () -> Unit) =
    ExitDialog.confirm(activity, "确定删除选中的${count}个文件吗？", block)

/** Asks once more, as deleted files cannot be restored; runs [block] on 确定. */
fun verifyDelete(activity: Activity, block: () -> Unit) =
    ExitDialog.confirm(activity, "删除后无法恢复，确定删除吗？", block)
