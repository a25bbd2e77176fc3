package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.common.util.click
import app.core.util.ToastUtils
import com.bumptech.glide.Glide
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.lq.clear.vertical.R
import java.io.File
import shared.core.util.helper.StatusBarHelper

/**
 * Crops the photo(s) picked in PhotoSelectActivity: "imageUri", and "imageUri_one" for the
 * two-photo type 7. Confirming saves a centre square of each next to its original.
 */
class PhotoCropActivity : BaseActivity() {

    private val paths: List<String> by lazy {
        listOfNotNull(intent.getStringExtra("imageUri"), intent.getStringExtra("imageUri_one"))
    }

    override fun getLayoutId(): Int = R.layout.activity_photo_crop

    override fun initViews() {
        StatusBarHelper.adjustTopBar(this, findViewById(R.id.rl_crop_top))
        val views = listOf(findViewById<ImageView>(R.id.iv_crop_one), findViewById<ImageView>(R.id.iv_crop_two))
        views[1].visibility = if (paths.size > 1) View.VISIBLE else View.GONE
        paths.forEachIndexed { i, path -> Glide.with(this).load(path).centerCrop().into(views[i]) }
        findViewById<View>(R.id.iv_crop_back).click { finish() }
        findViewById<View>(R.id.tv_crop_save).click { save() }
    }

    private fun save() {
        for (path in paths) {
            val photo = readPhoto(path)
            if (photo == null) {
                ToastUtils.show(getString(R.string.feedback_photo_unreadable))
                return
            }
            val side = minOf(photo.width, photo.height)
            savePhotoCopy(Bitmap.createBitmap(photo, (photo.width - side) / 2, (photo.height - side) / 2, side, side), path, "crop")
        }
        ToastUtils.show(getString(R.string.feedback_photo_saved))
        finish()
    }
}

/** The photo at this path, or null when the file is gone or holds no image. */
internal fun readPhoto(path: String): Bitmap? =
    File(path).takeIf { it.isFile }?.inputStream()?.use { BitmapFactory.decodeStream(it) }

/** Saves the bitmap as a JPEG next to the source photo and lets the gallery know of it. */
internal fun Activity.savePhotoCopy(bitmap: Bitmap, source: String, prefix: String): File {
    val file = File(File(source).parentFile, "${prefix}_${System.currentTimeMillis()}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    return file
}
