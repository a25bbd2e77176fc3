package com.landalix.fhjjew.hshjw.gousdh.pahhdhe

import android.view.View
import android.widget.ImageView
import app.common.util.click
import app.core.util.ToastUtils
import com.bumptech.glide.Glide
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.lq.clear.vertical.R
import shared.core.util.helper.StatusBarHelper

/** Shows the photo picked in PhotoSelectActivity ("imageUri") and saves a copy of it. */
class PhotoEditActivity : BaseActivity() {

    private val path: String by lazy { intent.getStringExtra("imageUri").orEmpty() }

    override fun getLayoutId(): Int = R.layout.activity_photo_edit

    override fun initViews() {
        StatusBarHelper.adjustTopBar(this, findViewById(R.id.rl_edit_top))
        Glide.with(this).load(path).fitCenter().into(findViewById<ImageView>(R.id.iv_edit_image))
        findViewById<View>(R.id.iv_edit_back).click { finish() }
        findViewById<View>(R.id.tv_edit_save).click {
            val photo = readPhoto(path)
            if (photo == null) {
                ToastUtils.show(getString(R.string.feedback_photo_unreadable))
            } else {
                savePhotoCopy(photo, path, "edit")
                ToastUtils.show(getString(R.string.feedback_photo_saved))
                finish()
            }
        }
    }
}
