/*
 * Activity base that obtains a ViewModel of the class named by viewModelClass, then calls
 * initView, observe and, on first creation only, initData, all inside AbsActivity's main step.
 */
package com.welvovel.base.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

abstract class BaseVmActivity<VM : BaseViewModel> : AbsActivity() {
    protected open lateinit var mViewModel: VM

    override fun main(savedInstanceState: Bundle?) {
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        initView()
        observe()
        // When savedInstanceState is non-null, for example after rotation, the provider returns
        // the retained ViewModel, so initData is not run again.
        if (savedInstanceState == null) {
            initData()
        }
    }

    /**
     * then runs only when the user is logged in, and the login state is returned either way.
     */
    fun checkLogin(then: (() -> Unit)? = null): Boolean {
        return if (mViewModel.loginStatus()) {
            then?.invoke()
            true
        } else {
            false
        }
    }

    open fun initData() {}

    open fun initView() {}

    open fun observe() {}

    protected abstract fun viewModelClass(): Class<VM>
}
