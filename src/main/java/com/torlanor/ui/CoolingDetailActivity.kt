/*
 * A static cooling-detail screen: it fits its top bar under the status bar and closes on back,
 * with no data loading.
 */
package com.torlanor.ui

import android.os.Bundle
import android.view.View
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import shared.core.util.helper.StatusBarHelper
import kotlinx.android.synthetic.main.activity_cooling_detailed.*

class CoolingDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_cooling_detailed
    }

    override fun initView(savedInstanceState: Bundle?) {
       StatusBarHelper.adjustTopBar(this,rl_top)
        // Back only finishes this screen, so CoolingActivity receives no 301 result and does not
        // refresh.
        iv_back.setOnClickListener(this::onBackClick)
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    override fun initData() {}
}
