/*
 * initViews fits the top bar, loads the "imageUri" path with fitCenter so the whole photo shows
 * without cropping, and makes the back button finish. Nothing else is read from the intent.
 */
package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.view.View
import android.widget.ImageView
import app.common.util.click
import com.bumptech.glide.Glide
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.lq.clear.vertical.R
import shared.core.util.helper.StatusBarHelper

/** Shows the photo picked in PhotoSelectActivity ("imageUri"). */
class PhotoEditActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_photo_edit

    override fun initViews() {
        StatusBarHelper.adjustTopBar(this, findViewById(R.id.rl_edit_top))
        Glide.with(this).load(intent.getStringExtra("imageUri")).fitCenter().into(findViewById<ImageView>(R.id.iv_edit_image))
        findViewById<View>(R.id.iv_edit_back).click { finish() }
    }
}
