/*
 * loadData runs as initData, after the view and listener hooks.
 */
package com.landalix.fhjjew.hshjw.bbase

/**
 * A screen that loads its data once its views are set up.
 */
abstract class BaseLoadActivity : BaseActivity() {

    open fun loadData() {}

    override fun initData() = loadData()
}
