/*
 * Shows a plain about page with a title, the app version and a back button. Views are looked up
 * through a cache kept per activity.
 */
package com.lorvono.main.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import app.common.core.util.AppInfo
import shared.core.util.helper.StatusBarHelper

class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about

    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById. The cache lives
     * as long as the activity.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun initViews() {
        val rl_top = (findView(R.id.rl_top) as RelativeLayout)
        StatusBarHelper.adjustTopBar(this, rl_top)
        StatusBarHelper.applyBarStyle(this)
        val tv_title = (findView(R.id.tv_title) as TextView)
        tv_title.text = "关于我们"
        val tv_version = (findView(R.id.tv_version) as TextView)
        // The version name gets a V prefix, so a version name of 1.2.0 is shown as V1.2.0.
        tv_version.text = "V" + AppInfo.versionName()
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        val iv_back = (findView(R.id.iv_back) as ImageView)
        // The back arrow only finishes this screen and returns nothing to the caller.
        iv_back.setOnClickListener {
            finish()
        }
    }

    // Looks up a view by id, caching only views that were found
    fun findView(androidId: Int): View? {
        var view = viewCache[androidId]
        if (view == null) {
            view = findViewById(androidId)
            if (view != null) {
                viewCache[androidId] = view
            }
        }
        return view
    }

}
