/*
 * Runs code requests, registration and password reset through launch and mRepository, and
 * publishes the outcomes as Boolean LiveData that RegistActivity observes.
 */
package com.dalnobex.anhuo.ui.login

import androidx.lifecycle.MutableLiveData
import com.dalnobex.anhuo.base.JDBaseViewModel

class RegistViewModel : JDBaseViewModel() {

    val getcodeResult = MutableLiveData<Boolean>()

    val submitResult = MutableLiveData<Boolean>()

    /**
     * The value of "how" goes to the repository unchanged; true is posted only after sendCode
     * returns, and the second block posts false.
     */
    fun sendCode(phone: String, how : String) {
        launch({
            mRepository.sendCode(phone, how)
            getcodeResult.value = true
        }, {
            getcodeResult.value = false
        })
    }

    fun regist(phone: String, pwd: String, code: String) {
        // Set before launch so the progress dialog appears at once; both blocks clear it before
        // posting submitResult, so the dialog hides before the activity may finish.
        submitting.value = true
        launch({
            mRepository.regist(phone, pwd, code)
            submitting.value = false
            submitResult.value = true
        }, {
            submitting.value = false
            submitResult.value = false
        })
    }
    fun findpwd(phone: String, pwd: String, code: String) {
        submitting.value = true
        launch({
            mRepository.findpwd(phone, pwd, code)
            submitting.value = false
            submitResult.value = true
        }, {
            submitting.value = false
            submitResult.value = false
        })
    }
}
