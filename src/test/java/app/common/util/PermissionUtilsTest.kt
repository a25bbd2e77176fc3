/*
 * Robolectric tests of the permission flow started by the checkPermission extension on an
 * activity, and of ResultDialog. Each flow test calls checkPermission with a permission list and
 * an index, reads the explanation dialog's text and clicks its setting button. It then answers the
 * runtime request by hand through onRequestPermissionsResult, and runs counts how often the step
 * ran. The main looper is idled after each click or answer, so work queued by it finishes before
 * the asserts.
 */
package app.common.util

import android.Manifest
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.main.feature.ui.dialog.common.ResultDialog
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
class PermissionUtilsTest : AppTest() {

    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh activity.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun tip() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_permission_content).text.toString()

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_setting).performClick()
        // Without this idle, work queued by the click would still be pending when the caller
        // asserts.
        shadowOf(getMainLooper()).idle()
    }

    /** Answers the runtime request that the confirm started. */
    private fun answer(result: Int) {
        val request = shadowOf(host).lastRequestedPermission
        // The confirm must have requested exactly the camera permission and nothing else.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Granting on the application makes later permission checks see the grant, which the
        // second checkPermission call in grantedPermissionRunsTheStep relies on.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        // The result array lines up with requestedPermissions, one entry for each.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun grantedPermissionRunsTheStep() {
        var runs = 0
        host.checkPermission(cameraPermissions, 2) { runs++ }
        assertTrue(tip().contains("相机权限"))
        // The step must not run while only the explanation dialog is showing.
        assertEquals(0, runs)
        confirm()
        answer(PackageManager.PERMISSION_GRANTED)
        assertEquals(1, runs)

        host.checkPermission(cameraPermissions, 2) { runs++ } // already granted: no dialog
        assertEquals(2, runs)
    }

    @Test
    fun deniedPermissionOffersTheAppSettings() {
        var runs = 0
        host.checkPermission(cameraPermissions, 3) { runs++ }
        val first = ShadowDialog.getLatestDialog()
        confirm()
        answer(PackageManager.PERMISSION_DENIED)
        // A denial shows a new dialog, not the first one again.
        assertNotSame(first, ShadowDialog.getLatestDialog())
        assertTrue(tip().contains("定位权限"))
        confirm()
        // Confirming the second dialog opens this package's details settings instead of asking
        // again, and the step never runs.
        val settings = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${host.packageName}", settings.dataString)
        assertEquals(0, runs)
    }

    @Test
    fun storageWithoutAllFilesAccessGoesToItsSettings() {
        ShadowEnvironment.addExternalDir("storage") // the all-files check needs an external dir
        // MODE_ERRORED refuses all-files access, so the flow must send the user to that settings
        // screen rather than run the step.
        host.getSystemService(AppOpsManager::class.java).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            Process.myUid(), host.packageName, AppOpsManager.MODE_ERRORED)
        var runs = 0
        host.checkPermission(storagePermissions, 0) { runs++ }
        assertTrue(tip().contains("相册"))
        confirm()
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(host).nextStartedActivity.action)
        assertEquals(0, runs)
    }

    @Test
    fun resultDialogCallsItsListenerOnlyForASavedPhoto() {
        var calls = 0
        val listener = object : ResultDialog.OnConfirmListener {
            override fun onConfirm() { calls++ }
        }
        // Type 1 is titled 保存成功 and calls the listener; type 0 is titled 提示 and only closes, so
        // one call is expected in total.
        for ((type, title) in listOf(1 to "保存成功", 0 to "提示")) {
            val dialog = ResultDialog(host, type).apply { this.listener = listener; show() }
            assertEquals(title, dialog.findViewById<TextView>(R.id.tv_title).text.toString())
            dialog.findViewById<View>(R.id.tv_rxrh_tip_sure).performClick()
            // The button closes the dialog for both types.
            assertFalse(dialog.isShowing)
        }
        assertEquals(1, calls)
    }
}
