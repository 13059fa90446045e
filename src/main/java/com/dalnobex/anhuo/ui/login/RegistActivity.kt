/*
 * A single screen handles both account registration and password reset, chosen by the "page"
 * intent extra, which sets the title, button text and which view model call a valid submit makes.
 * Submitting validates the four fields and then calls RegistViewModel. The code button requests a
 * verification code and starts a 60-second countdown on itself. The view model's LiveData drive
 * the progress dialog, toasts and closing the screen.
 */
package com.dalnobex.anhuo.ui.login

import android.os.CountDownTimer
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import kotlinx.android.synthetic.main.activity_regist.*

class RegistActivity : BaseVmActivity<RegistViewModel>() {

    override fun viewModelClass(): Class<RegistViewModel> = RegistViewModel::class.java

    // Assigned in initView from the intent; any value other than "register" or "findpwd" leaves
    // the title and button text unset and makes a valid submit call nothing.
    lateinit var page :String
    override fun getLayoutId(): Int = R.layout.activity_regist

    override fun getLightMode(): Boolean = false

    override fun initView() {
        page = intent.getStringExtra("page")
        if(page == "register"){
            setHeadTitle("欢迎注册321安货")
            btnRegist.text = "注册"
        }else if(page == "findpwd"){
            setHeadTitle("重置密码")
            btnRegist.text = "重置密码"
        }
        // The IME "go" action on the confirm field runs the same validation as tapping the button,
        // and returning true consumes the action.
        tietPasswordConfirm.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                btnRegist.performClick()
                true
            } else {
                false
            }
        }

        btnRegist.setOnClickListener {
            val phone = tietAccount.text.toString()
            val code = tietCode.text.toString()
            val password = tietPassword.text.toString()
            val passwordConfirm = tietPasswordConfirm.text.toString()

            // Checks run in order and only the first failure shows a toast, e.g. an empty phone
            // plus mismatched passwords reports only the phone.
            when {
                phone.isEmpty() -> ToastUtil.show("手机号不能为空")
                code.isEmpty() -> ToastUtil.show("验证不能为空")
                password.isEmpty() -> ToastUtil.show(R.string.password_can_not_be_empty)
                password != passwordConfirm -> ToastUtil.show("两次输入密码不一致")
                else -> {
                    when(page){
                        "register" -> mViewModel.regist(phone, password,code)
                        "findpwd" -> mViewModel.findpwd(phone, password,code)
                    }
                }
            }
        }
        tv_code.setOnClickListener {
            val phone = tietAccount.text.toString()
            when {
                phone.isEmpty() -> ToastUtil.show("请输入手机号")
                else -> {
                    // The page value is passed through as the code type, and the countdown starts
                    // right away, whatever the send result turns out to be.
                    mViewModel.sendCode(phone,page)
                    //启动计时器
                    if (null == mCount) {
                        mCount = GetCodeCount()
                    }
                    mCount?.start()
                }
            }
        }


    }
    var mCount: GetCodeCount? = null
    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this, Observer {
            if (it) showProgressDialog(R.string.logging_in) else hideProgressDialog()
        })
        mViewModel.getcodeResult.observe(this, Observer {
            if(it){
                ToastUtil.show("发送成功！")
            }
        })
        // Only a true result shows the page-specific toast and closes the screen; false leaves the
        // form open for another try.
        mViewModel.submitResult.observe(this, Observer {
            if (it) {
                when(page){
                    "register" -> ToastUtil.show("注册成功！")
                    "findpwd" -> ToastUtil.show("修改成功！")
                }

                finish()
            }
        })
    }

    // The countdown stops with the screen.
    override fun onDestroy() {
        mCount?.cancel()
        super.onDestroy()
    }
    /**
     * 验证码倒计时一分钟
     *
     */
    inner class GetCodeCount : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            tv_code.isEnabled=true
            tv_code.text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_code.isEnabled=false
            tv_code.text = "${millisUntilFinished / 1000}S"
        }
    }
}
