package com.dalnobex.anhuo.ui.main.home.goods.report

import androidx.lifecycle.MutableLiveData
import com.dalnobex.anhuo.base.JDBaseViewModel

class ReportViewModel : JDBaseViewModel() {

    lateinit var mSid: String

    val loginResult = MutableLiveData<Boolean>()

    /**
     * 提交举报内容
     */
    fun feedback(content: String) {
        // Submitting is reset on both paths; loginResult is true on success and false on failure.
        submitting.value = true
        launch({
            val data = mRepository.report(content,mSid)
            submitting.value = false
            loginResult.value = true
        }, {
            submitting.value = false
            loginResult.value = false
        })
    }


}
