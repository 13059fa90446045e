/*
 * Account settings screen. initView wires each row to a destination, mostly pages built by ActUtil
 * from a BaseContainerActivity page constant. Logging out clears the stored user info and then
 * returns to MainActivity. Account deletion goes through deleteAccountConfirm, which asks the view
 * model for login status and then either sends the user to log in or shows a confirmation dialog.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount

import android.content.Intent
import com.welvovel.base.store.UserInfoStore
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.dalnobex.anhuo.ui.login.RegistActivity
import com.dalnobex.anhuo.ui.main.MainActivity
import com.dalnobex.anhuo.ui.main.home.goods.PriceDialogFragment
import kotlinx.android.synthetic.main.fragment_my_account.*

/**
 * 描述 : 我的账号
 */
class MyAccountFragment : BaseVmFragment<MyAccountViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_account
    }

    override fun viewModelClass(): Class<MyAccountViewModel> {
        return MyAccountViewModel::class.java
    }

    override fun initView() {
        super.initView()
        // Tapping this row only shows a toast; no email editing screen is opened.
        rl_email.setOnClickListener {
            ToastUtil.show("修改邮箱")
        }
        rl_iden.setOnClickListener {
            // 修改身份
            startActivity(ActUtil.getContainerIntent(mContext,BaseContainerActivity.PAGE_CHANGE_IDEN))

        }
        rl_phone.setOnClickListener {
            // 修改手机号
            startActivity(ActUtil.getContainerIntent(mContext,BaseContainerActivity.PAGE_CHANGE_PHONE))
        }
        rl_pwd.setOnClickListener {
            // 找回密码
            var intent = Intent(mContext, RegistActivity::class.java)
            intent.putExtra("page","findpwd")
            startActivity(intent)

        }
        rl_address.setOnClickListener {
            // 收货地址
            startActivity(ActUtil.getContainerIntent(mContext,BaseContainerActivity.PAGE_ADDRESS))

        }
        rl_help.setOnClickListener {
            startActivity(ActUtil.getContainerIntent(mContext,BaseContainerActivity.PAGE_HELP))
        }
        rl_about.setOnClickListener {
            startActivity(ActUtil.getContainerIntent(mContext,BaseContainerActivity.PAGE_ABOUT_US))
        }
        // The stored user info is cleared before MainActivity starts, so the user is already
        // logged out when it opens.
        btn_exit.setOnClickListener {
            UserInfoStore.clearUserInfo()
            startActivity(Intent(mContext,MainActivity::class.java))
        }

        btn_delete.setOnClickListener {
            deleteAccountConfirm()
        }
    }

    fun deleteAccountConfirm() {
        // A logged-out user has no account to delete, so they are sent to LoginActivity and no
        // dialog appears.
        if (!mViewModel.loginStatus()) {
            startActivity(Intent(mContext,LoginActivity::class.java))
        } else {
            // Each call builds a new dialog in STYLE_CONFIRM_ONLY style, with the deletion
            // question as its text.
            var priceDialogFragment =
                PriceDialogFragment("确定", "取消", PriceDialogFragment.STYLE_CONFIRM_ONLY, "", "确定要注销账号吗？")
            if (!priceDialogFragment.isAdded) {
                priceDialogFragment.show(childFragmentManager,"PriceDialogFragment")
            }
            // The listener is attached right after show(), before any tap can reach it. Only
            // tv_enter reacts, by showing a submitted-for-approval toast; this code sends no
            // request. Every other id is ignored.
            priceDialogFragment.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
                override fun onClick(id: Int, obj: Any?, obj2: Any?) {
                    when (id) {
                        R.id.tv_enter->{
                            ToastUtil.show("注销申请已提交，请等待审批!")
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }
}
