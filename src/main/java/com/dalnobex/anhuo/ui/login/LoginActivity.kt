/*
 * Login screen that checks both fields are filled, asks LoginViewModel to log in, and shows a
 * progress dialog while the request runs. On success it calls AHSocket.login() and closes itself.
 * Register and forgot-password both open RegistActivity, with a "page" extra choosing which mode
 * it starts in.
 */
package com.dalnobex.anhuo.ui.login

import android.content.Intent
import android.view.inputmethod.EditorInfo
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.util.AHSocket
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseVmActivity<LoginViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getLightMode(): Boolean {
        return false
    }

    override fun viewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun initView() {
        setHeadTitle("账号登录")
        // Pressing the keyboard's Go action on the password field runs the same validation and
        // login as tapping the button.
        tietPassword.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_GO) {
                btnLogin.performClick()
                true
            } else {
                false
            }
        }

        btnLogin.setOnClickListener {
            val account = tietAccount.text.toString()
            val password = tietPassword.text.toString()
            // Fields are checked in order, so when both are empty only the account message appears
            // and no request is made.
            when {
                account.isEmpty() -> ToastUtil.show(R.string.account_can_not_be_empty)
                password.isEmpty() -> ToastUtil.show(R.string.password_can_not_be_empty)
                else -> mViewModel.login(account, password)
            }
        }

        tv_regist.setOnClickListener {
            val intent = Intent(this, RegistActivity::class.java)
            intent.putExtra("page", "register")
            startActivity(intent)
        }

        tv_forget.setOnClickListener {
            val intent = Intent(this, RegistActivity::class.java)
            intent.putExtra("page", "findpwd")
            startActivity(intent)
        }
    }

    override fun observe() {
        super.observe()
        // submitting is set before the request starts and cleared when it ends, so the dialog
        // covers the whole call on success and on failure.
        mViewModel.submitting.observe(this) {
            if (it) {
                showProgressDialog(R.string.logging_in)
            } else {
                hideProgressDialog()
            }
        }
        // Only true is handled; on false the screen simply stays open for another try.
        mViewModel.loginResult.observe(this) {
            if (it) {
                AHSocket.login()
                finish()
            }
        }
    }
}
