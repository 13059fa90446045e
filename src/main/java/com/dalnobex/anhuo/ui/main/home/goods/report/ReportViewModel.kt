package com.dalnobex.anhuo.ui.main.home.goods.report

import androidx.lifecycle.MutableLiveData
import com.dalnobex.anhuo.base.JDBaseViewModel

class ReportViewModel : JDBaseViewModel() {

    lateinit var mSid: String

    val submitResult = MutableLiveData<Boolean>()

    /**
     * 提交举报内容
     */
    fun report(content: String) {
        // Submitting is reset on both paths; submitResult is true on success and false on failure.
        submitting.value = true
        launch({
            mRepository.report(content,mSid)
            submitting.value = false
            submitResult.value = true
        }, {
            submitting.value = false
            submitResult.value = false
        })
    }


}
