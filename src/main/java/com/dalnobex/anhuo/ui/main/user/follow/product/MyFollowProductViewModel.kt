/*
 * Loads followed products page by page. It removes one product from the list after sending its
 * productId to setAttentionProduct and showing the server's message.
 */
package com.dalnobex.anhuo.ui.main.user.follow.product

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class MyFollowProductViewModel: HryBaseRefreshViewModel<ProductBean>() {
    override suspend fun getData(): ApiPageResult<ProductBean> = mRepository.getAttentionProduct(page)

    fun follow(position: Int){
        submitting.value = true
        launch({
            val  item = dataList.value!![position]
            val result = mRepository.setAttentionProduct(item.productId)
            ToastUtil.show(result.msg)
            dataList.value!!.remove(item)
            // Assigning the same list again, after it was changed in place above, notifies
            // observers so the removed row disappears.
            dataList.value = dataList.value
            submitting.value = false
        },{
            submitting.value = false
        })
    }
}
