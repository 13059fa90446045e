/*
 * Fetches one record by id from the repository into toolBean, setting submitting true before the
 * request and back to false on both success and failure.
 */
package com.dalnobex.anhuo.ui.main.tools.detail

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.ToolsBean
import com.dalnobex.anhuo.base.JDBaseViewModel

class ToolsDetailViewModel : JDBaseViewModel() {
    val toolBean = MutableLiveData<ToolsBean>()
    lateinit var id: String
    fun getToolInfo() {
        submitting.value = true
        launch({
            toolBean.value = mRepository.getToolInfo(id).apiData()
            submitting.value = false
        }, {
            submitting.value = false
        })
    }
}
