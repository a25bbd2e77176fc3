/*
 * onCreateView inflates getLayoutRes, which defaults to getLayoutId, and onViewCreated then calls
 * the no-op hooks in a fixed order; a tab overrides only those it needs.
 */
package com.landalix.fhjjew.hshjw.bbase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The tabs' base: inflates the layout, then runs the hooks a tab overrides, views before data.
 */
abstract class AppBaseFragment : Fragment() {

    /**
     * A tab must override this or getLayoutRes: 0 names no layout, and inflating it throws.
     */
    open fun getLayoutId(): Int = 0

    open fun getLayoutRes(): Int = getLayoutId()

    open fun initView() {}

    open fun initViews() {}

    open fun onSetupViews() {}

    open fun initData() {}

    open fun loadData() {}

    open fun onSetupExtras() {}

    open fun onLoadComplete() {}

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViews()
        onSetupViews()
        initData()
        loadData()
        onSetupExtras()
        onLoadComplete()
    }
}
