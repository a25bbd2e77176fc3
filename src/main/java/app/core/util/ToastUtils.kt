/*
 * Shows short toasts on SSKDJPY's context and opens the app's page in the system settings from an
 * activity.
 */
package app.core.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bcnd.fhjdje.jdkke.SSKDJPY

fun showToast(msg: String) {
    Toast.makeText(SSKDJPY.getContext(), msg, Toast.LENGTH_SHORT).show()
}

/**
 * The app's toasts, as the screens call them.
 */
object ToastUtils {
    fun show(msg: String) = showToast(msg)

    /**
     * The fully qualified name reaches the top-level showToast; unqualified, the call would
     * resolve to this member and call itself without end.
     */
    fun showToast(msg: String) = app.core.util.showToast(msg)
}

/**
 * Opens this app's page in the system settings, where a denied permission can be granted.
 */
fun FragmentActivity.toAppSettings() {
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
}
