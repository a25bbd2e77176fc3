/*
 * Drives WasteCleanActivity through Robolectric. The first test plants package files in storage
 * and opens the screen from home. It selects two of the three listed packages, confirms the clear
 * dialog, then checks which files remain, the list, the toast and the count. The second test holds
 * the IO scheduler so that a select-all tap lands before the scan delivers, then checks that the
 * arriving row stays unselected.
 */
package com.ralrobex.app.ui.media

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lq.clear.vertical.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import testsupport.layOut

@RunWith(RobolectricTestRunner::class)
class WasteCleanActivityTest : AppTest() {

    @Test
    fun clearDeletesTheSelectedPackagesAndKeepsTheOther() {
        val a = storageFile("a.apk", 1)
        val b = storageFile("Download/b.apk", 2)
        val c = storageFile("Download/c.apk", 3)
        // The .txt file is not a package, which is why the wait below expects three rows, not
        // four.
        storageFile("Download/notes.txt", 1)
        val home = startHome()
        home.click(R.id.ll_azbql)
        val waste = Robolectric.buildActivity(WasteCleanActivity::class.java,
            shadowOf(home.requireActivity()).nextStartedActivity).setup().get()
        val list = waste.findViewById<RecyclerView>(R.id.recycler_view)
        // The scan answers from another thread; waitUntil pumps the main looper until the adapter
        // holds the three packages.
        waitUntil { list.adapter?.itemCount == 3 }
        // Without a layout pass no view holders exist, and findViewHolderForAdapterPosition
        // returns null.
        list.layOut()

        for (i in 0 until 3) {
            val item = list.findViewHolderForAdapterPosition(i)!!.itemView
            val name = item.findViewById<TextView>(R.id.tv_waste_name).text
            if (name != "c.apk") item.performClick()
        }
        assertEquals("已选：2/3", waste.findViewById<TextView>(R.id.tv_select_count).text.toString())
        // The selected a and b, sizes 1 and 2, sum to the 3.0MB shown on the clear button; c, size
        // 3, is left out.
        assertEquals("3.0MB", waste.findViewById<TextView>(R.id.tv_clear).text.toString())

        waste.findViewById<TextView>(R.id.tv_clear).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_confirm).performClick()
        // Deletion results post to the main looper; idling it lets the list, toast and count
        // update before the checks.
        shadowOf(getMainLooper()).idle()

        assertFalse(a.exists())
        assertFalse(b.exists())
        assertTrue(c.exists())
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
        assertEquals("已选：0/1", waste.findViewById<TextView>(R.id.tv_select_count).text.toString())
    }

    @Test
    fun selectAllBeforeTheScanEndsLeavesTheListToComeUnselected() {
        storageFile("a.apk", 1)
        val io = TestScheduler()
        // Every Schedulers.io() task now queues on this TestScheduler, so the scan cannot finish
        // until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val waste = Robolectric.buildActivity(WasteCleanActivity::class.java).setup().get()
            // Tapped while the list is still empty; the row delivered next must not inherit the
            // select-all.
            waste.findViewById<ImageView>(R.id.iv_all_selected).performClick()
            io.triggerActions()
            shadowOf(getMainLooper()).idle()
            assertEquals("已选：0/1", waste.findViewById<TextView>(R.id.tv_select_count).text.toString())
        } finally {
            // Restores the real IO scheduler for later tests, even when an assertion above failed.
            RxJavaPlugins.reset()
        }
    }
}
