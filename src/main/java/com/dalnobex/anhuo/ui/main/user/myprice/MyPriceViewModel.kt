/*
 * Feeds ProductBean pages to the shared refresh view model from the repository's myAttlist call
 * for the current page, under KEY_INFO.
 */
package com.dalnobex.anhuo.ui.main.user.myprice

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.ProductBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class MyPriceViewModel : HryBaseRefreshViewModel<ProductBean>(){
    init {
        mKey = HryBaseRefreshViewModel.KEY_INFO
    }
    override suspend fun getData(): ApiPageResult<ProductBean> {
        return mRepository.myAttlist(page)
    }
}
