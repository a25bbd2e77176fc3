/*
 * initView fits the top bar, sets the title from the "title" extra and a back button that
 * finishes, then loads the page. pageAddress turns the "url" extra into a full address before the
 * WebView loads it.
 */
package com.browser.web.page.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.lq.clear.vertical.R
import shared.core.util.helper.StatusBarHelper

/**
 * Shows a web page with its title. The "url" extra is an address, or a page key (such as
 * "privacy_agreement") that resolves against the app's web address setting.
 */
class WebPageActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web_page

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setBarMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(pageAddress(intent.getStringExtra("url").orEmpty()))
    }

    private fun pageAddress(key: String): String =
        if (Uri.parse(key).scheme != null) key else getString(R.string.web_host) + key
}
