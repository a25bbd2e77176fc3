/*
 * Robolectric tests of TabbedActivity as the launcher starts it. They cover the agreement dialog
 * on first start, agreeing or declining, switching among four tabs, and showing only the home tab
 * after recreation. shownTabs flushes pending fragment transactions and keeps the AppBaseFragments
 * that are not hidden, so a test sees the state right after a click.
 */
package com.landalix.fhjjew.hshjw

import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.policy.module.core.ui.AgreementDialog
import com.landalix.fhjjew.hshjw.bbase.AppBaseFragment
import com.landalix.fhjjew.hshjw.gousdh.pahhdhe.FeedbackHomeFragment
import com.landalix.fhjjew.hshjw.mmuildf.ReminderSettingsFragment
import com.landalix.fhjjew.hshjw.sollaar.SolarTermFragment
import com.lq.clear.vertical.R
import com.ralrobex.app.ui.media.HomeFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
class TabbedActivityTest : AppTest() {

    /** The manifest's launcher, as the system starts it. */
    private fun start() = ApplicationProvider.getApplicationContext<android.app.Application>().let {
        // The launch intent carries the manifest's launcher action and category, so the activity
        // starts as it would from the home screen.
        Robolectric.buildActivity(TabbedActivity::class.java, it.packageManager.getLaunchIntentForPackage(it.packageName)).setup()
    }

    private fun launch() = start().get()

    private fun TabbedActivity.shownTabs() = supportFragmentManager.run {
        // Without this flush, a tab switch that is still pending would leave the old fragment
        // counted as shown.
        executePendingTransactions()
        fragments.filterIsInstance<AppBaseFragment>().filter { !it.isHidden }
    }

    @Test
    fun agreeingOnceLeavesTheHomeTabAndLaterStartsAskNoMore() {
        backend
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_agreement).text.contains("《隐私政策》"))

        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
        // After agreeing, only HomeFragment has been added; single() fails if any other tab
        // fragment exists.
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<AppBaseFragment>().single() is HomeFragment)

        // The reset clears recorded dialogs, so a null below means the second start showed none
        // and the agreement is remembered.
        ShadowDialog.reset()
        launch()
        assertTrue(ShadowDialog.getLatestDialog() == null)
    }

    @Test
    fun decliningClosesTheApp() {
        val activity = launch()
        (ShadowDialog.getLatestDialog() as AgreementDialog).findViewById<TextView>(R.id.tv_cancel).performClick()
        // Declining finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eachTabShowsItsFragment() {
        backend
        val activity = launch()
        (ShadowDialog.getLatestDialog() as AgreementDialog).findViewById<TextView>(R.id.tv_agree).performClick()
        // ll_one comes last, so the loop also checks a return to an already added fragment.
        val tabs = listOf(
            R.id.ll_two to ReminderSettingsFragment::class.java,
            R.id.ll_three to FeedbackHomeFragment::class.java,
            R.id.ll_four to SolarTermFragment::class.java,
            R.id.ll_one to HomeFragment::class.java,
        )
        for ((tab, fragment) in tabs) {
            activity.findViewById<LinearLayout>(tab).performClick()
            // single() also proves that the previous tab was hidden, not left showing.
            assertTrue("$fragment", activity.shownTabs().single().javaClass == fragment)
            // The clicked tab view must be marked selected.
            assertTrue(activity.findViewById<LinearLayout>(tab).isSelected)
        }
    }

    @Test
    fun aRecreatedScreenShowsOnlyTheHomeTab() {
        backend
        val controller = start()
        (ShadowDialog.getLatestDialog() as AgreementDialog).findViewById<TextView>(R.id.tv_agree).performClick()
        // The test switches to the second tab and flushes, so recreation starts from a tab other
        // than home.
        controller.get().findViewById<LinearLayout>(R.id.ll_two).performClick()
        controller.get().supportFragmentManager.executePendingTransactions()
        // recreate rebuilds the activity from saved state; the restored fragments must not leave
        // the second tab showing.
        controller.recreate()
        assertTrue(controller.get().shownTabs().single() is HomeFragment)
    }
}
