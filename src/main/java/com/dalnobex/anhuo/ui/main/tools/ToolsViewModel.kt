/*
 * Loads the tool list from the repository and posts the response's data into liveTags for the
 * tools screen.
 */
package com.dalnobex.anhuo.ui.main.tools

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.LiveTag
import com.dalnobex.anhuo.base.JDBaseViewModel

class ToolsViewModel : JDBaseViewModel() {
    var liveTags = MutableLiveData<LiveTag>()

    fun getTools() {
        launch({
            liveTags.value = mRepository.getToolList().data
        })
    }
}
