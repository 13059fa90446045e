/*
 * Lets the user pick a user type by tapping one of two text views. The tap goes to
 * UserTypeViewModel.changeUserType, and the hosting activity is finished once the view model's
 * submitResult emits true.
 */
package com.dalnobex.anhuo.ui.main.user.usertype

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvovel.base.ui.BaseVmFragment
import com.dalnobex.anhuo.R

class UserTypeFragment : BaseVmFragment<UserTypeViewModel>(), View.OnClickListener {
    override fun viewModelClass(): Class<UserTypeViewModel> = UserTypeViewModel::class.java
    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tv_buyer).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_seller).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The buyer view sends type 1 and the seller view sends type 2; any other view id is
            // ignored.
            R.id.tv_buyer -> mViewModel.changeUserType(1)
            R.id.tv_seller -> mViewModel.changeUserType(2)
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.submitResult.observe(viewLifecycleOwner, Observer {
            if (it) {
                activity?.finish()
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_usertype
}
