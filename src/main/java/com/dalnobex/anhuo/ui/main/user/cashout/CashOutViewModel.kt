/*
 * Fetches the user's profile into LiveData and submits cash-out requests, setting submitting true
 * before each request and false on both success and error.
 */
package com.dalnobex.anhuo.ui.main.user.cashout

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.ResponseUser
import com.dalnobex.anhuo.base.JDBaseViewModel

class CashOutViewModel : JDBaseViewModel() {

    var userResponse = MutableLiveData<ResponseUser>()
     var cashout = MutableLiveData<Boolean>()

    fun getUserInfo() {
        launch({
            userResponse.value = mRepository.userInfo()
            userRepository.updateUserInfo(userResponse.value!!.info, false)
        })
    }

    fun cashout(account: String,name: String,money: String,remark: String) {
        submitting.value = true
        launch({
            mRepository.userApplyTx(money,name,account,remark)
            submitting.value = false
            // Set only when userApplyTx returns without throwing; the error path leaves it
            // untouched.
            cashout.value = true
        }, error = { _: Exception ->
            submitting.value = false
        })
    }

}
