/*
 * Loads pages of the user's feedback for the refresh base class and submits new feedback,
 * reporting progress through submitting and the outcome through submitResult.
 */
package com.dalnobex.anhuo.ui.feedback

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.FeedbackBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class FeedbackViewModel : HryBaseRefreshViewModel<FeedbackBean>() {
    override suspend fun getData(): ApiPageResult<FeedbackBean> {
        // page is inherited state, so this fetches whatever page the base class is on.
        return mRepository.feedbacklist(page)
    }

    /**
     * Outcome of the feedback submission: true after the request succeeds, false on any failure.
     */
    val submitResult = MutableLiveData<Boolean>()

    fun feedback(content: String) {
        submitting.value = true
        launch({
            mRepository.feedback(content)
            // submitting is cleared before the result is posted on both paths, so the progress
            // indicator ends first.
            submitting.value = false
            submitResult.value = true
        }, {
            submitting.value = false
            submitResult.value = false
        })
    }
}
