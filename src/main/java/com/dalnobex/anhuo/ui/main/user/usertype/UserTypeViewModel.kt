/*
 * Sends the chosen user type through mRepository.setUserType and posts to submitResult whether the
 * returned result equals 1.
 */
package com.dalnobex.anhuo.ui.main.user.usertype

import androidx.lifecycle.MutableLiveData
import com.dalnobex.anhuo.base.JDBaseViewModel

class UserTypeViewModel : JDBaseViewModel() {
    val submitResult = MutableLiveData<Boolean>()

    fun changeUserType(type: Int) {
        launch({
            val apiResult = mRepository.setUserType(type)
            submitResult.value = apiResult.result == 1
        }, { })
    }
}
