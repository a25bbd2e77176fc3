/*
 * onInitialize runs onPrepareData, then stores createViewModel in viewModel, then
 * observeViewModel; reading viewModel inside onPrepareData throws, since the lateinit field is
 * still unset.
 */
package com.landalix.fhjjew.hshjw.bbase

import androidx.lifecycle.ViewModel

/**
 * A screen with a view model: it is created and observed before the views are set up.
 */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    open fun onPrepareData() {}

    open fun observeViewModel() {}

    override fun onInitialize() {
        onPrepareData()
        viewModel = createViewModel()
        observeViewModel()
    }
}
