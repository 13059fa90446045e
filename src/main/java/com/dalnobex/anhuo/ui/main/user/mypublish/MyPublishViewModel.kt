/*
 * Loads the user's published products page by page through the refresh base class. It also deletes
 * one item chosen by its list position, then refreshes.
 */
package com.dalnobex.anhuo.ui.main.user.mypublish

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.ProductBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class MyPublishViewModel : HryBaseRefreshViewModel<ProductBean>() {

    init {
        mKey = KEY_PUBLISH
    }

    override suspend fun getData(): ApiPageResult<ProductBean> {
        return mRepository.publishlist(page)
    }

    /**
     * 删除帖子
     */
    fun delProduct(position: Int) {
        launch({
            // The position indexes the currently loaded dataList, so it must be the adapter row
            // the delete came from.
            val bean = dataList.value!![position]
            mRepository.delGoods(bean.pid)
            refresh()
        }, {

        })
    }

}
