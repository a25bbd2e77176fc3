/*
 * Checks the solar term tab and its detail screen against the data SolarTermData serves. The first
 * test hosts SolarTermFragment, waits for all 24 rows, compares the first and tenth rows with
 * SolarTermData.list for the current year, taps the tenth and follows the started intent into
 * SSKDJRB. The second sends an id with no term and checks every section stays hidden. Both read
 * backend before building any screen, and waitUntil is used wherever rows or sections appear only
 * after loading completes.
 */
package com.landalix.fhjjew.hshjw.sollaar

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.util.PreferenceStore
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import standin.backend.SolarTermData
import testsupport.AppTest
import java.time.Year

@RunWith(RobolectricTestRunner::class)
class SolarTermFragmentTest : AppTest() {

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun tabListsTheYearsTermsAndATapOpensThatTermsDetail() {
        backend
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // All-files access granted (Environment.isExternalStorageManager() looks at the first external dir).
        ShadowEnvironment.addExternalDir("external")
        // Granted before the fragment is added, so its views are built with all-files access
        // already in place.
        shadowOf(host.application).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val fragment = SolarTermFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_cloud)
        // Requiring childCount > 0 as well means rows are laid out, so the holder for position 0
        // below is not null.
        waitUntil { recycler.adapter!!.itemCount == 24 && recycler.childCount > 0 }

        // Once the list has loaded, an appkey must have been stored.
        assertTrue(PreferenceStore.getString("appkey").isNotEmpty())
        // The expected dates come from the same data for the running year, so the test holds in
        // any calendar year.
        val terms = SolarTermData.list(Year.now().value)
        val first = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("小寒", text(first, R.id.tv_solar))
        assertEquals(terms[0]["time"], text(first, R.id.tv_data))

        // 小满 (id 10) has no customs text in the stand-in's data.
        recycler.scrollToPosition(9)
        // scrollToPosition only requests a layout, so the holder for position 9 appears after a
        // later pass; the wait covers that.
        waitUntil { recycler.findViewHolderForAdapterPosition(9) != null }
        val row = recycler.findViewHolderForAdapterPosition(9)!!.itemView
        assertEquals(terms[9]["time"], text(row, R.id.tv_data))
        row.performClick()

        val adapter = recycler.adapter as SolarTermAdapter
        // Exactly one item, index 9, is marked selected after the tap.
        assertEquals(listOf(9), adapter.data.indices.filter { adapter.data[it].selector })
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SSKDJRB::class.java.name, intent.component!!.className)
        // Adapter position 9 opens the detail with jieqiid 10, one higher than the position.
        assertEquals(10, intent.getIntExtra("jieqiid", 0))

        val detail = Robolectric.buildActivity(SSKDJRB::class.java, intent).setup().get()
        waitUntil { detail.findViewById<View>(R.id.ly_jianjie).visibility == View.VISIBLE }
        val root = detail.window.decorView
        assertEquals("小满", text(root, R.id.tv_name))
        // substring(5) drops the first five characters of the stored time; the detail screen shows
        // the rest.
        assertEquals((terms[9]["time"] as String).substring(5), text(root, R.id.tv_time))
        assertTrue(text(root, R.id.tv_jianjie).isNotEmpty())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ly_laiyi).visibility)
        assertTrue(text(root, R.id.tv_laiyi).isNotEmpty())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ly_xisu).visibility)
    }

    @Test
    fun unknownTermLeavesTheSectionsHiddenAndLogsTheMessage() {
        backend
        // 99 matches none of the 24 terms, so the detail lookup finds nothing.
        val intent = android.content.Intent().putExtra("jieqiid", 99)
        val detail = Robolectric.buildActivity(SSKDJRB::class.java, intent).setup().get()
        // The logged message signals that the failed lookup has been handled; the checks below run
        // only after it appears.
        waitUntil { ShadowLog.getLogsForTag("AndroidAutoSize").any { it.msg == "节气不存在" } }

        assertEquals("", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        for (id in listOf(R.id.ly_jianjie, R.id.ly_laiyi, R.id.ly_xisu)) {
            assertEquals(View.GONE, detail.findViewById<View>(id).visibility)
        }
    }
}
