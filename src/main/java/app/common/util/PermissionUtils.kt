/*
 * Top-level helpers for permission checks, all-files storage access, phone number validation and
 * masking, login gating and small view utilities. checkPermission is the core: it shows
 * PermissionDialog first, then either opens the all-files access settings or runs a runtime
 * request through PermissionRequester. If that request is denied, it shows a second dialog that
 * leads to app settings. Login state is read from PreferenceStore under the "is_login" key.
 */
package app.common.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.core.util.PreferenceStore
import app.core.util.showToast
import app.core.util.toAppSettings
import app.permission.dialog.ConfirmDialog
import app.permission.dialog.PermissionDialog
import app.rxpermission.core.PermissionRequester
import com.bcnd.fhjdje.jdkke.SSKDJPY
import com.landalix.fhjjew.hshjw.login.PhoneLoginActivity
import java.util.regex.Pattern
import org.jetbrains.anko.startActivity

/**
 * 判断集合中所有权限是否允许
 */
fun allPermissionGranted(vararg permissions: String): Boolean {
    // Stops at the first denied permission; an empty argument list returns true.
    permissions.forEach {
        if (!isPermissionGranted(it)) {
            return false
        }
    }
    return true
}

/**
 * Below Android 6.0 (M), permissions are granted at install time, so every permission counts as
 * granted there.
 */
fun isPermissionGranted(permission: String): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || ContextCompat.checkSelfPermission(SSKDJPY.getContext(), permission) == PackageManager.PERMISSION_GRANTED


/**
 * 检查并申请权限
 */
fun FragmentActivity.checkPermission(
    permissions: Array<String>,
    mode: Int = 1,
    requestCode: Int = -1,
    onGranted: (() -> Unit)? = null,
) {

    // On Android 11+ with mode 0 or 1 (1 is the default), the permissions array is ignored and
    // only all-files access is checked.
    if ((mode == 0 || mode == 1) &&
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        //如果是11及以上版本且需要处理存储,判断存储权限,未允许则跳转系统设置开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val permissionDialog = PermissionDialog(this)
            permissionDialog.setListener(object : PermissionDialog.ConfirmListener {
                @SuppressLint("CheckResult")
                override fun onConfirm() {
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    // onGranted is not called on this path; the outcome can only come back through
                    // onActivityResult with requestCode, and with the default -1 no result is
                    // delivered.
                    this@checkPermission.startActivityForResult(intent, requestCode)
                }
            })
            permissionDialog.show()
            permissionDialog.showPermissionTip(mode)

        } else {
            onGranted?.invoke()
        }

    } else {
        //处理其余情况的权限申请
        if (allPermissionGranted(*permissions)) {
            onGranted?.invoke()
        } else {
            val permissionDialog = PermissionDialog(this)
            permissionDialog.setListener(object : PermissionDialog.ConfirmListener {
                @SuppressLint("CheckResult")
                override fun onConfirm() {
                    // onGranted runs once per emission whose granted flag is true; each denied
                    // emission opens its own settings dialog.
                    PermissionRequester(this@checkPermission).request(*permissions)
                        .subscribe { permission ->
                            if (permission.granted) {
                                onGranted?.invoke()
                            } else {
                                val dialog = PermissionDialog(this@checkPermission)
                                dialog.setListener(object : PermissionDialog.ConfirmListener {
                                    override fun onConfirm() {
                                        // Nothing calls back after the user returns from app
                                        // settings, so a later grant goes unnoticed until
                                        // checkPermission is called again.
                                        this@checkPermission.toAppSettings()
                                    }
                                })
                                dialog.show()
                                dialog.showPermissionTip(mode)
                            }
                        }
                }
            })
            permissionDialog.show()
            permissionDialog.showPermissionTip(mode)
        }
    }

}

/**
 * 检查是否拥有所有文件访问权限，没有则提示
 */
fun checkExternalStorageManager(block: (() -> Unit)?) {
    // Below Android 11 there is no all-files access check, so block always runs there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
        showToast("无法使用文件权限")
    } else {
        block?.invoke()
    }
}

/**
 * 判断手机号是否合法
 */
fun String?.isLegalPhoneNumber(): Boolean {
    return try {
        // The receiver must be 11 digits, start with 1 and have 3 to 9 as the second digit:
        // "13812345678" passes, "12812345678" fails; a null receiver makes matcher throw, which is
        // caught as false.
        Pattern.compile("^1[3-9]\\d{9}\$").matcher(this).matches()
    } catch (e: Exception) {
        false
    }
}

/**
 * 手机号中间四位打码，格式不符时返回空串
 */
fun hidePhoneNumber(phoneNumber: String): String {
    return try {
        // Input shorter than 7 characters throws here and yields ""; "13812345678" becomes
        // "138****5678", and the 7-character "1381234" becomes "138****".
        val middle = phoneNumber.substring(3, 7)
        val masked = middle.replace(middle, "****")
        phoneNumber.substring(0, 3) + masked + phoneNumber.substring(7)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Uses the system display metrics rather than an app context, and truncates the result, so
 * 16.toDp() at density 2.0 gives 32.
 */
fun Number.toDp(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(), Resources.getSystem().displayMetrics
).toInt()

val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

/**
 * 点击事件
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    // The listener receives the clicked view typed as View, so it is cast back to T before block
    // is called.
    setOnClickListener { block(it as T) }
}

fun Context.getColorCompat(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

fun View.getViewColor(@ColorRes res: Int): Int {
    return context.getColorCompat(res)
}

/**
 *判断用户是否登录
 */
fun isLoggedIn(): Boolean = PreferenceStore.getBoolean("is_login")

/**
 * 登录校验：已登录则执行block，否则跳转PhoneLoginActivity
 */
inline fun Context.checkLogin(noinline block: (() -> Unit)?): Boolean {
    // Returns true when block ran; after the login screen opens, block is not queued to run after
    // login.
    if (isLoggedIn()) {
        block?.invoke()
        return true
    }
    startActivity<PhoneLoginActivity>()
    return false
}

/**
 * 展示确认框
 */
fun Activity.showConfirmDialog(
    paramCode: Int,
    block: (() -> Unit)?
) {
    // paramCode is passed straight to ConfirmDialog; block runs only when the user confirms, and
    // nothing runs if the dialog is dismissed.
    val confirmDialog = ConfirmDialog(this, paramCode)
    confirmDialog.setListener(object : ConfirmDialog.Listener {
        override fun onConfirm() {
            block?.invoke()
        }
    })
    confirmDialog.show()
}

fun Activity.onActivityCreated(block: (() -> Unit)?) {
    block?.invoke()
}

fun Activity.onActivityStarted(block: (() -> Unit)?) {
    block?.invoke()
}

fun Activity.onActivityResumed(block: (() -> Unit)?) {
    block?.invoke()
}

fun Activity.bindViewGroup(viewGroup: ViewGroup, index: Int = 0) {

}

/**
 * 解析主题属性对应的资源id
 */
fun TypedValue.resolveResourceId(attr: Int, theme: Resources.Theme): Int {
    // resolveRefs is true, so reference chains are followed to the final resource; resourceId is 0
    // when the attribute holds a literal value rather than a resource.
    theme.resolveAttribute(attr, this, true)
    return resourceId
}
