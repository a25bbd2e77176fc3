/*
 * Nothing is asserted; the printed screens are the output, and a failure shows only as an
 * exception, such as a package with no launcher intent hitting the !! below.
 */
package launch

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.policy.module.core.ui.AgreementDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest

/**
 * Starts the app in Robolectric as the system would, from the manifest's launcher, with the
 * backend stand-in running, and prints what the screen shows: the agreement dialog, then the
 * home tab once the user agrees. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp : AppTest() {

    @Test
    fun launch() {
        // Reading the property starts BackendStandIn before the app makes any request.
        backend
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("== starting ${intent.component!!.className}")
        // The launcher class is loaded by name, since only the manifest's intent names it.
        val activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        // The agreement steps run only when the latest dialog is a showing AgreementDialog;
        // otherwise the launched screen is printed as it is.
        if (dialog is AgreementDialog && dialog.isShowing) {
            println("== agreement dialog")
            print(dialog.window!!.decorView)
            println("== tapping 同意")
            dialog.findViewById<TextView>(com.lq.clear.vertical.R.id.tv_agree).performClick()
        }
        // Lets the work queued by the tap run before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView)
    }

    /** The shown texts of a view tree, one per line. */
    private fun print(view: View) {
        // A view that is not visible is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // Line breaks inside a text become spaces, so each view prints as one line.
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
