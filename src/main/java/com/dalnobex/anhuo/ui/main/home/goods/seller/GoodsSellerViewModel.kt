/*
 * Pages through a seller's products via the refresh base, keyed as products. Each loaded page also
 * sets the seller's user info from the result and refetches their messages. mSid must be set
 * before any load, and follow expects a page to have filled userBean first.
 */
package com.dalnobex.anhuo.ui.main.home.goods.seller

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.bean.UserInfo
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class GoodsSellerViewModel : HryBaseRefreshViewModel<ProductBean>() {

    init {
       mKey = HryBaseRefreshViewModel.KEY_PRODUCT
    }

    val userBean = MutableLiveData<UserInfo>()
    val chatList = MutableLiveData(mutableListOf<ChatBean>())
    val data = MutableLiveData<UserInfo>()

    lateinit var mSid: String
    suspend override fun getData(): ApiPageResult<ProductBean> = mRepository.getSellerInfo(mSid, page)

    override fun onData(result: ApiPageResult<ProductBean>) {
        super.onData(result)
        userBean.value = result.dataForUser
        getChatList()
    }

    fun getChatList() {
        launch({
            val data =  mRepository.getSellerMsgInfo(mSid).data
            chatList.value = data.toMutableList()
        })
    }

    fun follow() {
        submitting.value = true
        launch({
            mRepository.setAttentionUser(mSid)
            // Toggles the status: any nonzero value becomes 0, and 0 becomes 1.
            userBean.value!!.is_attention_status = if (userBean.value!!.is_attention_status!=0) 0 else 1
            // Setting the same object again makes LiveData notify observers of the changed field.
            userBean.value = userBean.value
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

}
