/*
 * Runs the code request and the phone change through launch and posts each outcome as true or
 * false on its own LiveData.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount.changephone

import androidx.lifecycle.MutableLiveData

import com.dalnobex.anhuo.base.JDBaseViewModel

class ChangePhoneViewModel : JDBaseViewModel(){
    val getcodeResult = MutableLiveData<Boolean>()
    fun sendCode(phone: String,how: String) {
        launch({
            mRepository.sendCode(phone,how)
            getcodeResult.value = true
        }, {
            getcodeResult.value = false
        })
    }

    val submitResult = MutableLiveData<Boolean>()
    fun editTelAndEmail(phone: String,pwd: String,code: String) {
        // Submitting is set before the request and cleared on both the success path and the
        // failure path.
        submitting.value = true
        launch({
            mRepository.editTelAndEmail(phone,pwd,code)
            submitting.value = false
            submitResult.value = true
        }, {
            submitting.value = false
            submitResult.value = false
        })
    }
}
