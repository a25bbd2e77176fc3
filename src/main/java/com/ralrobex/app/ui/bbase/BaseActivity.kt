/*
 * loadAd runs as initData, so after the base's listener hooks.
 */
package com.ralrobex.app.ui.bbase

/**
 * The media screens' base: the app's base activity, with an ad hook run with the data.
 */
abstract class BaseActivity : com.landalix.fhjjew.hshjw.bbase.BaseActivity() {

    open fun loadAd() {}

    override fun initData() {
        loadAd()
    }
}
