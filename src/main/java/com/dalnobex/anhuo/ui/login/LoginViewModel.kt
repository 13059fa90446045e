/*
 * Logs in with an account and password, saves the returned user info locally, and then reports the
 * outcome through loginResult, with submitting tracking the request for LoginActivity.
 */
package com.dalnobex.anhuo.ui.login

import androidx.lifecycle.MutableLiveData
import com.dalnobex.anhuo.base.JDBaseViewModel

/**
 * function: 登陆ViewModel
 */
class LoginViewModel : JDBaseViewModel() {

    val loginResult = MutableLiveData<Boolean>()

    override fun onLoginInvalid() {
        // 登录页本身无需处理登录失效
    }

    fun login(account: String, password: String) {
        submitting.value = true
        launch({
            val userInfo = mRepository.login(account, password)
            //更新本地用户信息
            userRepository.updateUserInfo(userInfo, true)
            submitting.value = false
            loginResult.value = true
        }, {
            submitting.value = false
            // submitting is cleared before the result is posted, so the progress dialog closes
            // first.
            loginResult.value = false
        })
    }
}
