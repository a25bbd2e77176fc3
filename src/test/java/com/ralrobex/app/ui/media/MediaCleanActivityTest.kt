/*
 * Tests the photo cleaning screen on files created under DCIM. open adds external storage, creates
 * one file per name, lists them through MediaStoreFake, starts MediaCleanActivity with file_type
 * 2, and waits until the list holds one row per file before laying it out, so tap can find view
 * holders by adapter position. The tests select rows, go through the two confirmation dialogs, and
 * check which files are deleted, which stay, and what the counters show.
 */
package com.ralrobex.app.ui.media

import android.content.Intent
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lq.clear.vertical.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import testsupport.layOut
import testsupport.MediaStoreFake

@RunWith(RobolectricTestRunner::class)
class MediaCleanActivityTest : AppTest() {

    private fun open(vararg names: String): Pair<MediaCleanActivity, RecyclerView> {
        ShadowEnvironment.addExternalDir("storage")
        // The files exist on disk before the media store lists them, so deletion can be checked
        // against the folder itself.
        MediaStoreFake(*names.map { storageFile("DCIM/$it") }.toTypedArray())
        // file_type 2 opens the photo list, as the title check shows.
        val intent = Intent(RuntimeEnvironment.getApplication(), MediaCleanActivity::class.java).putExtra("file_type", 2)
        val activity = Robolectric.buildActivity(MediaCleanActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter?.itemCount == names.size }
        // Lays the list out so view holders exist for every position before tap looks them up.
        list.layOut()
        return activity to list
    }

    /**
     * Goes by adapter position rather than child index, so each tap hits the intended row.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun MediaCleanActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun deletesTheTwoChosenPhotosAfterBothQuestionsAndKeepsTheThird() {
        val (activity, list) = open("a.jpg", "b.jpg", "c.jpg")
        assertEquals("图片专清", activity.text(R.id.tv_title))
        // Picking positions 0 and 2 selects a.jpg and c.jpg, leaving b.jpg unselected.
        list.tap(0)
        list.tap(2)
        assertEquals("已选择2张", activity.text(R.id.tv_select_count))

        activity.findViewById<View>(R.id.tv_clear).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("确定删除选中的2个文件吗？", confirm.findViewById<TextView>(R.id.tv_dialog_message).text.toString())
        // Deletion takes two confirmations: the count message, then a second dialog.
        confirm.findViewById<View>(R.id.tv_dialog_confirm).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_confirm).performClick()
        // Idling lets the results of the deletion post to the screen.
        shadowOf(getMainLooper()).idle()

        val dir = File(Environment.getExternalStorageDirectory(), "DCIM")
        assertEquals(listOf("b.jpg"), dir.list()!!.toList())
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("删除成功", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_message).text.toString())
        assertEquals("已选择0张", activity.text(R.id.tv_select_count))
        // With nothing selected the clear button is disabled.
        assertFalse(activity.findViewById<View>(R.id.tv_clear).isEnabled)
    }

    @Test
    fun refusesAnEleventhPickAndCancelledDeletionKeepsEverything() {
        val (activity, list) = open(*Array(11) { "p$it.png" })
        // The eleventh tap is refused with a toast and 10 stay selected; tapping row 0 again
        // deselects it, leaving 9.
        for (i in 0 until 11) list.tap(i)
        assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择10张", activity.text(R.id.tv_select_count))
        list.tap(0)
        assertEquals("已选择9张", activity.text(R.id.tv_select_count))

        activity.findViewById<View>(R.id.tv_clear).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_confirm).performClick()
        // Cancelling at the second dialog deletes nothing: all 11 rows and files remain.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_cancel).performClick()
        assertEquals(11, list.adapter!!.itemCount)
        assertTrue(File(Environment.getExternalStorageDirectory(), "DCIM/p1.png").exists())
    }
}
