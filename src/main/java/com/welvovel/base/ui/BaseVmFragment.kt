/*
 * Base fragment that obtains its view model for the fragment as owner, using the subclass's
 * viewModelClass. onViewCreated runs the setup hooks in order, and lazyLoadData runs once on the
 * first resume. mViewModel is lateinit, so touching it before onViewCreated throws.
 */
package com.welvovel.base.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider

abstract class BaseVmFragment<VM : BaseViewModel> : AbsFragment() {
    protected lateinit var mViewModel: VM

    /**
     * Kept on the fragment instance, not the view, so a view recreated from the back stack does
     * not trigger the lazy load again.
     */
    private var lazyLoaded = false

    /**
     * Same order as BaseVmActivity: view model, views, observers, data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider returns the instance already stored for this fragment, so a recreated view
        // reuses the same view model.
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        observe()
        initData()
    }

    /**
     * lazyLoadData runs on the first resume only.
     */
    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            lazyLoadData()
        }
    }

    open fun initView() {}

    open fun observe() {}

    open fun initData() {}

    open fun lazyLoadData() {}

    protected abstract fun viewModelClass(): Class<VM>
}
