/*
 * initViews loads each picked path into its own image, hides the second image when only one path
 * came, and makes the back button finish.
 */
package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.view.View
import android.widget.ImageView
import app.common.util.click
import com.bumptech.glide.Glide
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.lq.clear.vertical.R
import shared.core.util.helper.StatusBarHelper

/**
 * Shows the photo(s) picked in PhotoSelectActivity: "imageUri", and "imageUri_one" for the
 * two-photo type 7.
 */
class PhotoCropActivity : BaseActivity() {

    private val paths: List<String> by lazy {
        // listOfNotNull drops a missing extra, so a lone "imageUri_one" lands in the first image.
        listOfNotNull(intent.getStringExtra("imageUri"), intent.getStringExtra("imageUri_one"))
    }

    override fun getLayoutId(): Int = R.layout.activity_photo_crop

    override fun initViews() {
        StatusBarHelper.adjustTopBar(this, findViewById(R.id.rl_crop_top))
        val views = listOf(findViewById<ImageView>(R.id.iv_crop_one), findViewById<ImageView>(R.id.iv_crop_two))
        views[1].visibility = if (paths.size > 1) View.VISIBLE else View.GONE
        // Index i pairs each path with the image of the same index.
        paths.forEachIndexed { i, path -> Glide.with(this).load(path).centerCrop().into(views[i]) }
        findViewById<View>(R.id.iv_crop_back).click { finish() }
    }
}
