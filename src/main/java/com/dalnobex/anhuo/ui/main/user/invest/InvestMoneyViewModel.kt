/*
 * Runs the invest screen's server calls and exposes each result as LiveData for
 * InvestMoneyFragment to observe. The pay methods also set submitting around their request.
 */
package com.dalnobex.anhuo.ui.main.user.invest

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.bean.ResponsePay
import com.welvovel.base.bean.ResponsePayAli
import com.welvovel.base.bean.ResponseUser
import com.dalnobex.anhuo.base.JDBaseViewModel

class InvestMoneyViewModel() : JDBaseViewModel() {

    val payBean: MutableLiveData<ResponsePay> = MutableLiveData<ResponsePay>()
    var userResponse: MutableLiveData<ResponseUser> = MutableLiveData<ResponseUser>()
    var aliPay: MutableLiveData<ResponsePayAli> = MutableLiveData<ResponsePayAli>()
    fun getUserInfo() {
        // The response is stored first because the next line reads it back through
        // userResponse.value.
        launch(block = {
            userResponse.value = mRepository.userInfo()
            userRepository.updateUserInfo(userResponse.value!!.info, false)
        })
    }

    fun getPayInfo(money: Int, channel: String) {
        // Set before launching and cleared in both the success and error blocks, so submitting
        // returns to false whichever way the request ends.
        submitting.value = true
        launch(block = {
            payBean.value = mRepository.invest_wx(money, "", "pledge", "")
            submitting.value = false
        }, error = {
            submitting.value = false
        })
    }

    fun getAliPayInfo(money: Int) {
        submitting.value = true
        launch(block = {
            aliPay.value = mRepository.invest_ali(money)
            submitting.value = false
        }, error = {
            submitting.value = false
        })
    }
}
