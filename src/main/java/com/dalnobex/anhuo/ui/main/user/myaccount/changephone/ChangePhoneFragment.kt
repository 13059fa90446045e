/*
 * Lets the user change their phone number. The submit button calls the view model only when the
 * phone, code and password are all non-empty. The code button requests a verification code for a
 * non-empty phone number and starts a 60-second countdown on that button. Observers show a toast
 * whenever either view model result is true.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.changephone

import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import kotlinx.android.synthetic.main.fragment_change_phone.*

class ChangePhoneFragment : BaseVmFragment<ChangePhoneViewModel>(){
    override fun viewModelClass(): Class<ChangePhoneViewModel> = ChangePhoneViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_change_phone
    var mCount:GetCodeCount?=null
    override fun initView() {
        super.initView()
        btnRegist.setOnClickListener {
            val phone=et_phone.text.toString()
            val code=et_code.text.toString()
            val pwd=et_pwd.text.toString()
            if(phone.isEmpty()){
                ToastUtil.show("手机号不能为空")
            }else if(code.isEmpty()){
                ToastUtil.show("验证不能为空")
            }else if(pwd.isEmpty()){
                ToastUtil.show(R.string.password_can_not_be_empty)
            }else{
                // The checks run in the order phone, code, password, so only the first empty field
                // is reported.
                mViewModel.editTelAndEmail(phone,pwd,code)
            }
        }
        tv_code.setOnClickListener {
            val phone=et_phone.text.toString()
            if(phone.isEmpty()){
                ToastUtil.show("请输入手机号")
            }else{
                // The countdown below starts right away, whether or not the send later succeeds.
                mViewModel.sendCode(phone,"verify")
                // The timer is created on the first request and reused after that, so
                // onDestroyView has one instance to cancel.
                if(mCount==null){
                    mCount=GetCodeCount()
                }
                mCount?.start()
            }
        }

    }
    override fun observe() {
        super.observe()
        mViewModel.run {
            this.getcodeResult.observe(viewLifecycleOwner, Observer {
          // Only a true value shows a toast; a failed send posts false and shows nothing here.
          if(it){
              ToastUtil.show("发送成功！")
          }
            })
            submitResult.observe(viewLifecycleOwner, Observer {
                if(it){
                    ToastUtil.show("修改成功！")
                }
            })
        }
    }

    // The countdown updates the code button, so it stops with the view.
    override fun onDestroyView() {
        mCount?.cancel()
        super.onDestroyView()
    }

    inner class GetCodeCount() : CountDownTimer(60000, 1000) {
        override fun onFinish() {

            // Turns the button back on after onTick disabled it, so the user can request a new
            // code.
            tv_code.setEnabled(true)
            tv_code.setText("获取验证码")
        }
        override fun onTick(millisUntilFinished: Long) {
            tv_code.setEnabled(false)
            // Shows whole seconds, rounded down: 59500 ms shows as 59S.
            tv_code.setText("${millisUntilFinished / 1000}S")
        }
    }
}
