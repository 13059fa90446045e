/*
 * Drives a paged list for pull-to-refresh and load-more screens. Subclasses supply getData, which
 * reads page; this class resets or advances page, merges the chosen list from each ApiPageResult
 * into dataList, and publishes refresh, reload and load-more states as LiveData. mKey picks which
 * of the result's five lists is used, so refresh and loadMore read the same one. onData sees each
 * raw result before it is merged.
 */
package com.dalnobex.anhuo.base

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.App
import com.welvovel.base.api.ApiPageResult

abstract class HryBaseRefreshViewModel<T> : JDBaseViewModel() {
    companion object {
        /**
         * Page numbering starts at 1; the KEY_ constants are the values mKey is matched against.
         */
        val FIRST_PAGE = 1
        val KEY_DATA = 1
        val KEY_PRODUCT = 2
        val KEY_PUBLISH = 3
        val KEY_INFO = 4
        val KEY_SYS_MSG = 5
    }

    protected var page = FIRST_PAGE
    // Selects which list of the page result feeds dataList
    protected var mKey = KEY_DATA
    val dataList: MutableLiveData<MutableList<T>> = MutableLiveData(mutableListOf())
    val loadMoreStatus: MutableLiveData<LoadMoreStatus> = MutableLiveData()
    val refreshStatus: MutableLiveData<Boolean> = MutableLiveData()
    val reloadStatus: MutableLiveData<Boolean> = MutableLiveData()

    fun refresh() {
        refreshStatus.value = true
        reloadStatus.value = false
        launch({
            // Reset inside the block so getData, which runs next, fetches the first page; an mKey
            // matching no key leaves dataList unchanged.
            page = FIRST_PAGE
            var apiPageResult = getData()
            onData(apiPageResult)
            when (mKey) {
                KEY_DATA -> {
                    dataList.value = apiPageResult.data.toMutableList()
                }
                KEY_PRODUCT -> {
                    dataList.value = apiPageResult.dataForProduct.toMutableList()
                }
                KEY_PUBLISH -> {
                    dataList.value = apiPageResult.alist.toMutableList()
                }
                KEY_INFO -> {
                    dataList.value = apiPageResult.info.toMutableList()
                }
                KEY_SYS_MSG -> {
                    dataList.value = apiPageResult.slist.toMutableList()
                }
            }
            loadMoreStatus.value =
                if (apiPageResult.total < App.DEFAULT_PAGE) LoadMoreStatus.END else LoadMoreStatus.COMPLETED
            refreshStatus.value = false
        }, {
            refreshStatus.value = false
            // Shows the full reload state only when the failure happened on the first page.
            reloadStatus.value = page == FIRST_PAGE
        })
        // Runs after launch returns, outside the fetch block.
        onRefresh()
    }

    open fun onRefresh() {

    }

    abstract suspend fun getData(): ApiPageResult<T>
    open fun onData(result: ApiPageResult<T>) {

    }

    fun loadMore() {
        loadMoreStatus.value = LoadMoreStatus.LOADING
        launch({
            // Advanced before getData so the subclass reads the next page number.
            page++
            var apiPageResult = getData()
            onData(apiPageResult)
            var list = dataList.value ?: mutableListOf<T>()
            when (mKey) {
                KEY_DATA -> {
                    list.addAll(apiPageResult.data)
                }
                KEY_PRODUCT -> {
                    list.addAll(apiPageResult.dataForProduct)
                }
                KEY_PUBLISH -> {
                    list.addAll(apiPageResult.alist)
                }
                KEY_INFO -> {
                    list.addAll(apiPageResult.info)
                }
                KEY_SYS_MSG -> {
                    list.addAll(apiPageResult.slist)
                }
            }
            // The same list is appended in place and set again so observers are notified.
            dataList.value = list
            // Example: total 25 and two pages of 10 give size 20, so COMPLETED; a third page
            // bringing size to 25 gives END.
            loadMoreStatus.value = if (apiPageResult.total <= list.size) {
                LoadMoreStatus.END
            } else LoadMoreStatus.COMPLETED
        }, {
            // The failed page is asked for again on retry; COMPLETED lets a failed load be retried.
            page--
            loadMoreStatus.value = LoadMoreStatus.COMPLETED
        })
    }
}
