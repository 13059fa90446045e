/*
 * Loads system reminder pages and applies per-item actions. action sends the chosen item's sid and
 * action string to the repository; after that call succeeds, "del" removes the item and "read"
 * sets its status to 1, and dataList is republished. The action LiveData is set true on both
 * success and failure, so observers get a signal either way.
 */
package com.dalnobex.anhuo.ui.main.user.mymsg.remind

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.MessageBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class RemindViewModel:HryBaseRefreshViewModel<MessageBean>(){

    init {
        mKey= HryBaseRefreshViewModel.KEY_SYS_MSG
    }

    override suspend fun getData(): ApiPageResult<MessageBean> {
        return mRepository.getSystemMsg(page)
    }

    var action=MutableLiveData<Boolean>()


    fun action(position: Int, ac: String) {
        launch({
            // position indexes the current dataList value, so the list must already be loaded and
            // the index in range.
            val bean = dataList.value!![position]
            mRepository.dealMsg(bean.sid, ac)
                if (ac == "del") {
                    val list = dataList.value!!
                    list.remove(bean)
                    dataList.value = list
                }else if (ac=="read"){
                    bean.status=1
                    // Reassigning the same list notifies observers of the in-place status change.
                    dataList.value=dataList.value
                }
            action.value=true
        },{action.value=true})
    }
}
