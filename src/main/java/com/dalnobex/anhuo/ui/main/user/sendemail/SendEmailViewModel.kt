/*
 * Sends content to the chosen target. submitting is true while the request runs and is cleared on
 * success and on failure. submitResult then receives true or false.
 */
package com.dalnobex.anhuo.ui.main.user.sendemail

import androidx.lifecycle.MutableLiveData
import com.dalnobex.anhuo.base.JDBaseViewModel

class SendEmailViewModel : JDBaseViewModel() {
    var target = -1

    val submitResult = MutableLiveData<Boolean>()

    fun sendMsg(content: String) {
        submitting.value = true
        launch({
            mRepository.sendMsg(target, content)
            submitting.value = false
            submitResult.value = true
        }, {
            submitting.value = false
            submitResult.value = false
        })
    }


}
