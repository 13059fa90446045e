/*
 * Loads followed users page by page. Its follow method sends the chosen row's seller_id to
 * setAttentionUser, then drops that row without showing a message.
 */
package com.dalnobex.anhuo.ui.main.user.follow.user

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.UserInfo
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class MyFollowUserViewModel: HryBaseRefreshViewModel<UserInfo>() {
    override suspend fun getData(): ApiPageResult<UserInfo> = mRepository.getAttentionUser(page)

    fun follow(position: Int){
        submitting.value = true
        launch({
            val item = dataList.value!![position]
            mRepository.setAttentionUser(item.seller_id)
            dataList.value!!.remove(item)
            // Setting the same list again, after removing the item in place, notifies observers.
            dataList.value = dataList.value
            submitting.value = false
        },{
            submitting.value = false
        })
    }
}
