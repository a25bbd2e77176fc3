package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lq.clear.vertical.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowEnvironment
import testsupport.AppTest

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoSelectActivityTest : AppTest() {

    /** The gallery: one row per photo path. */
    private class Gallery(val path: String) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun pickedPhotoGoesToTheCropScreenWhichSavesASquare() {
        ShadowEnvironment.addExternalDir("storage") // all-files access (the app op is allowed) needs an external dir
        val dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!
        val photo = File(dir, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Gallery(photo.path))

        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity::class.java).putExtra("type", 14)
        val activity = Robolectric.buildActivity(PhotoSelectActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()
        val grid = activity.findViewById<RecyclerView>(R.id.rv)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_photo_photo).performClick()
        activity.findViewById<View>(R.id.tv_sure).performClick()

        val crop = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoCropActivity::class.java.name, crop.component!!.className)
        assertEquals(photo.path, crop.getStringExtra("imageUri"))
        val cropScreen = Robolectric.buildActivity(PhotoCropActivity::class.java, crop).setup().get()
        cropScreen.findViewById<View>(R.id.tv_crop_save).performClick()
        val saved = readPhoto(dir.listFiles()!!.single { it.name.startsWith("crop_") }.path)!!
        assertEquals(20 to 20, saved.width to saved.height)
    }
}
