/*
 * Covers the settings screen and its neighbours, starting every test with all-files access granted
 * and the agreement marked accepted in UserManager. Account cancellation and agreement revocation
 * confirm their dialogs, show a toast and, after the main looper advances 3 s, clear the agreement
 * flag and start TabbedActivity, which shows the agreement dialog again. Other tests check that
 * the agreement toggle persists across instances, that the about and guide screens render, that
 * the update row compares the backend's release with the installed 1.0.0, and that the privacy row
 * opens its web page.
 */
package com.lorvono.main.ui.mine

import android.Manifest
import android.os.Looper
import android.graphics.drawable.AnimationDrawable
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.permission.dialog.UnregisterDialog
import app.permission.ui.dialog.DeleteDialog
import app.permission.ui.dialog.UpdateDialog
import app.policy.module.core.ui.AgreementDialog
import app.user.core.manager.UserManager
import com.browser.web.page.ui.WebPageActivity
import com.landalix.fhjjew.hshjw.TabbedActivity
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import testsupport.AppTest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun agreedWithFileAccess() {
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Each test starts with the agreement accepted so the exit flows can be seen clearing it.
        UserManager.get().setAgreementChecked(true)
    }

    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun SettingsActivity.tap(row: Int) = findViewById<RelativeLayout>(row).performClick()

    @Test
    fun cancellingTheAccountRestartsTheAppAtTheAgreement() {
        val settings = open()
        settings.tap(R.id.rl_account_unregist)
        // Cancellation asks twice: confirming the first UnregisterDialog opens a second one with
        // the final confirmation title.
        val first = ShadowDialog.getLatestDialog() as UnregisterDialog
        first.findViewById<TextView>(R.id.tv_sure).performClick()
        val second = ShadowDialog.getLatestDialog() as UnregisterDialog
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        second.findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())

        // Advancing 3 s runs the delayed exit the toast announces.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(UserManager.get().isAgreementChecked())
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(TabbedActivity::class.java.name, restart.component!!.className)
        // Launching the restart intent brings the agreement dialog back because the flag is now
        // false.
        Robolectric.buildActivity(TabbedActivity::class.java, restart).setup()
        assertTrue((ShadowDialog.getLatestDialog() as AgreementDialog).isShowing)
    }

    @Test
    fun revokingTheAgreementExitsTheSameWay() {
        // Revocation needs a single DeleteDialog confirm, unlike the two steps of cancellation.
        open().tap(R.id.rl_delete_user)
        (ShadowDialog.getLatestDialog() as DeleteDialog).findViewById<TextView>(R.id.tv_dialog_confirm).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(UserManager.get().isAgreementChecked())
        assertEquals(TabbedActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAgreementToggleIsStoredAndShownNextTime() {
        // One tap on the toggle clears the stored flag; a new SettingsActivity reads it back and
        // shows the button unselected.
        open().findViewById<ImageButton>(R.id.iv_check).performClick()
        assertFalse(UserManager.get().isAgreementChecked())
        assertFalse(open().findViewById<ImageButton>(R.id.iv_check).isSelected)
    }

    @Test
    fun aboutShowsTheVersionAndTheGuideAnimates() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The label puts V before the installed version 1.0.0.
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        val guide = Robolectric.buildActivity(UsageGuideActivity::class.java).setup().get()
        // The guide's animation is already running after setup, with no tap.
        assertTrue((guide.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable).isRunning)
    }

    @Test
    fun aNewerReleaseShowsTheUpdateDialog() {
        // 1.2.0 is newer than the installed 1.0.0, so the update dialog opens with the release
        // notes and the new version in its title.
        backend.release = BackendStandIn.Release("1.2.0", "修复了若干问题", "http://127.0.0.1:8866/download/app.apk", false)
        open().tap(R.id.rl_update1)
        // The release check completes asynchronously, so the test waits for the dialog.
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("修复了若干问题", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_title).text.contains("1.2.0"))
    }

    @Test
    fun theInstalledReleaseIsTheLatest() {
        // A release equal to the installed 1.0.0 produces only a toast.
        backend.release = BackendStandIn.Release("1.0.0", "首个版本", "http://127.0.0.1:8866/download/app.apk", false)
        open().tap(R.id.rl_update1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialog)
    }

    @Test
    fun thePrivacyRowLoadsItsPage() {
        val settings = open()
        settings.tap(R.id.rl_ys)
        // The started intent is built into a WebPageActivity to check the title and address it
        // carries.
        val page = Robolectric.buildActivity(WebPageActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals("隐私协议", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("http://127.0.0.1:8866/web/privacy_agreement", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
