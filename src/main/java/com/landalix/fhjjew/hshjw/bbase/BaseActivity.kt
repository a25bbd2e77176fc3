/*
 * onCreate sets the content view from getLayoutId and then calls every open hook once, in the
 * order listed; each does nothing until a screen overrides it. For the paired hooks, the version
 * without a Bundle runs first.
 */
package com.landalix.fhjjew.hshjw.bbase

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The screens' base: sets the layout, then runs the hooks a screen overrides, in this order.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Screens must override this; 0 names no layout, and setContentView(0) throws.
     */
    open fun getLayoutId(): Int = 0

    open fun onInitialize() {}

    open fun initViews() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun setupContent(savedInstanceState: Bundle?) {}

    open fun initialize(savedInstanceState: Bundle?) {}

    open fun initListeners() {}

    open fun initListeners(savedInstanceState: Bundle?) {}

    open fun bindClickListeners() {}

    open fun initData() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun loadAdBanner() {}

    open fun loadBanner() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Runs before any view hook; BaseVmActivity creates its view model here.
        onInitialize()
        initViews()
        initView(savedInstanceState)
        setupContent(savedInstanceState)
        initialize(savedInstanceState)
        initListeners()
        initListeners(savedInstanceState)
        bindClickListeners()
        initData()
        initData(savedInstanceState)
        loadAdBanner()
        loadBanner()
    }
}
