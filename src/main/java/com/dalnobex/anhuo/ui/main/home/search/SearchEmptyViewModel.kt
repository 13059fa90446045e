/*
 * Holds hot and history keyword lists as LiveData, starting empty, and refills them from the
 * repository inside launch.
 */
package com.dalnobex.anhuo.ui.main.home.search

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.KeyWord
import com.dalnobex.anhuo.base.JDBaseViewModel

class SearchEmptyViewModel: JDBaseViewModel() {
    val hotDataList: MutableLiveData<MutableList<KeyWord>> = MutableLiveData(mutableListOf())
    val historyDataList: MutableLiveData<MutableList<KeyWord>> = MutableLiveData(mutableListOf())

    /**
     * 获取搜索内容
     */
    fun getSearchInfo() {
        launch({
            // Hot keywords load first. If this call throws, the history fetch below is skipped,
            // and the second lambda ignores the error.
            hotDataList.value = mRepository.getHotSearch().data.toMutableList()
            historyDataList.value = mRepository.getHistorySearch().data.toMutableList()
        }, { _ -> })
    }

    /**
     * 删除搜索记录后重新加载
     */
    fun clearSearchInfo() {
        launch({
            mRepository.delHistorySearch()
            // History is fetched again after deletion so the list matches what the repository now
            // returns.
            historyDataList.value = mRepository.getHistorySearch().data.toMutableList()
        }, { _ -> })
    }
}
