/*
 * Runs the home tab's junk clean and speed-up flows end to end. The top-level helpers are shared
 * within the package: startHome hosts HomeFragment after adding an external dir, storageFile
 * creates sparse files of a given size under external storage, and click taps a view in the
 * fragment. Each test follows the started intents screen by screen, building the next activity
 * from the intent the previous one started, and finally taps the same home button again to check
 * its cooldown toast.
 */
package com.ralrobex.app.ui.media

import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

/**
 * The home tab, hosted as the app hosts it: in a fragment activity. The storage gate asks whether
 * the app manages the storage (on SDK 35 that needs an external dir; the app op is allowed).
 */
internal fun startHome(): HomeFragment {
    ShadowEnvironment.addExternalDir("storage")
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val home = HomeFragment()
    // commitNow attaches the fragment synchronously, so requireView works as soon as this returns.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
    return home
}

/** A file of [mb] MB (sparse) under the device's external storage. */
internal fun storageFile(path: String, mb: Long = 1): File =
    File(Environment.getExternalStorageDirectory(), path).apply {
        // mkdirs creates every missing folder, so nested paths such as Android/data/some.app/cache
        // work.
        parentFile!!.mkdirs()
        // setLength extends the file without writing data; mb = 20 gives 20 * 1024 * 1024 =
        // 20971520 bytes.
        RandomAccessFile(this, "rw").use { it.setLength(mb * 1024 * 1024) }
    }

internal fun HomeFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : AppTest() {

    @Test
    fun junkCleanCountsTheScannedJunkAndReachesTheResultWithIt() {
        // Of these 45 MB the scan must count 40: the apk, the log and the cache file (20 + 10 +
        // 10), while the 5 MB photo is left out.
        storageFile("Download/old.apk", 20)
        storageFile("logs/app.log", 10)
        storageFile("Android/data/some.app/cache/img.dat", 10)
        storageFile("DCIM/photo.jpg", 5)
        val home = startHome()

        home.click(R.id.tv_btn_ljql)
        val started = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(RubbishCleanActivity::class.java.name, started.component!!.className)
        val clean = Robolectric.buildActivity(RubbishCleanActivity::class.java, started).setup().get()
        val stop = clean.findViewById<TextView>(R.id.tv_stop)
        // The button text changes once scanning finishes; up to 15 s is allowed for the scan.
        waitUntil(15000) { stop.text == "立即清理" }
        // Two more seconds of looper time let delayed UI updates land before the size is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("40", clean.findViewById<TextView>(R.id.tv_rubbish_size).text.toString())

        stop.performClick()
        // The clean ends by starting FinishActivity, which may take up to 10 s.
        waitUntil(10000) { shadowOf(clean).peekNextStartedActivity() != null }
        val result = Robolectric.buildActivity(FinishActivity::class.java, shadowOf(clean).nextStartedActivity)
            .setup().get()
        assertEquals("清理垃圾", result.findViewById<TextView>(R.id.tv_common_title).text.toString())
        assertEquals("40MB", result.findViewById<TextView>(R.id.tv_finish_clear_size).text.toString())

        // A second tap finds nothing left, so only a toast shows.
        home.click(R.id.tv_btn_ljql)
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun speedUpRunsItsStepsThenRestsForTenMinutes() {
        val home = startHome()
        home.click(R.id.ll_sjjs)
        val started = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(CleanProgressActivity::class.java.name, started.component!!.className)

        val progress = Robolectric.buildActivity(CleanProgressActivity::class.java, started).setup().get()
        // One second of looper time starts the steps; the wait then covers their run until
        // FinishActivity starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil(12000) { shadowOf(progress).peekNextStartedActivity() != null }
        val result = shadowOf(progress).nextStartedActivity
        assertEquals(FinishActivity::class.java.name, result.component!!.className)
        // from_statu 3 marks a result reached from speed-up.
        assertEquals(3, result.getIntExtra("from_statu", 0))

        // Tapping again at once falls inside the rest period: a toast and no new screen.
        home.click(R.id.ll_sjjs)
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home.requireActivity()).nextStartedActivity)
    }
}
