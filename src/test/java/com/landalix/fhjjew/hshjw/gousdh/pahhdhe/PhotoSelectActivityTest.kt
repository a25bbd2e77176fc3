/*
 * Robolectric tests of PhotoSelectActivity over a faked gallery. open writes the named photos to
 * external storage, registers them with MediaStoreFake and starts the picker with a type extra.
 * tap lays out the grid and clicks a cell's photo view, and next clicks the confirm button and
 * returns the started intent, or null. The tests cover one-photo types going to the crop or edit
 * screen, the toast when nothing is picked, a second tap clearing a pick, and the two-photo type's
 * counter and limit.
 */
package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.content.Intent
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lq.clear.vertical.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import testsupport.layOut
import testsupport.MediaStoreFake

@RunWith(RobolectricTestRunner::class)
class PhotoSelectActivityTest : AppTest() {

    /** Opens the picker of [type] over the gallery's photos [names], oldest first. */
    private fun open(type: Int, vararg names: String): Pair<PhotoSelectActivity, List<File>> {
        ShadowEnvironment.addExternalDir("storage") // all-files access (the app op is allowed) needs an external dir
        // Each photo is a real file, so the paths the picker sends on point to existing files.
        val photos = names.map { File(Environment.getExternalStorageDirectory(), it).apply { writeText("photo") } }
        MediaStoreFake(*photos.toTypedArray())
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity::class.java).putExtra("type", type)
        val activity = Robolectric.buildActivity(PhotoSelectActivity::class.java, intent).setup().get()
        // Idling lets work queued during setup finish before the grid is read.
        shadowOf(getMainLooper()).idle()
        return activity to photos
    }

    private fun PhotoSelectActivity.tap(position: Int) {
        val grid = findViewById<RecyclerView>(R.id.rv)
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.layOut()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.item_photo_photo).performClick()
    }

    private fun PhotoSelectActivity.next(): Intent? {
        findViewById<View>(R.id.tv_sure).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun chosenPhotoOpensTheCropScreenWithItsPath() {
        val (picker, photos) = open(3, "old.jpg", "new.png")
        assertEquals(3, picker.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount) // camera cell, newest first
        // The camera cell is position 0, new.png is 1 and old.jpg is 2, so this tap picks
        // photos[0].
        picker.tap(2)
        val crop = picker.next()!!
        assertEquals(PhotoCropActivity::class.java.name, crop.component!!.className)
        assertEquals(photos[0].path, crop.getStringExtra("imageUri"))

        val screen = Robolectric.buildActivity(PhotoCropActivity::class.java, crop).setup().get()
        // The crop screen's back button finishes it.
        screen.findViewById<View>(R.id.iv_crop_back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun onePhotoTypesNeedAPickAndASecondTapClearsIt() {
        val (picker, photos) = open(13, "a.jpg", "b.bmp", "c.webp")
        // With no pick, confirming starts nothing and shows a toast.
        assertNull(picker.next())
        assertEquals("未选择照片", ShadowToast.getTextOfLatestToast())
        picker.tap(1)
        // The second tap on the same cell clears the pick.
        picker.tap(1)
        // The reset stops the next check from matching the toast shown earlier.
        ShadowToast.reset()
        assertNull(picker.next())
        assertEquals("未选择照片", ShadowToast.getTextOfLatestToast())
        picker.tap(1)
        val edit = picker.next()!!
        assertEquals(PhotoEditActivity::class.java.name, edit.component!!.className)
        assertEquals(photos[1].path, edit.getStringExtra("imageUri"))
    }

    @Test
    fun twoPhotoTypeCountsItsPicksAndWantsTwo() {
        val (picker, photos) = open(7, "a.jpg", "b.jpg", "c.jpg")
        val label = picker.findViewById<TextView>(R.id.tv_sure)
        // The label shows picks over the limit of two.
        assertEquals("下一步0/2", label.text.toString())
        picker.tap(3)
        assertNull(picker.next())
        // One pick is not enough for this type: nothing starts and the minimum toast shows.
        assertEquals("最少选择两张图片", ShadowToast.getTextOfLatestToast())
        picker.tap(1)
        picker.tap(2)
        // The third tap is refused with a toast, and the count stays at 2/2.
        assertEquals("至多选择2张照片哦~", ShadowToast.getTextOfLatestToast())
        assertEquals("下一步2/2", label.text.toString())
        val crop = picker.next()!!
        // Paths follow pick order: position 3 is a.jpg and position 1 is c.jpg, because cells run
        // newest first after the camera cell, and b.jpg was refused.
        assertEquals(listOf(photos[0].path, photos[2].path), listOf(crop.getStringExtra("imageUri"), crop.getStringExtra("imageUri_one")))
    }
}
