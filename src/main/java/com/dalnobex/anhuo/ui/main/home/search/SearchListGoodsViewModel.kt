/*
 * Fetches one page of goods search results for mKeyword; the keyword stays empty until the
 * fragment sets it.
 */
package com.dalnobex.anhuo.ui.main.home.search

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.ProductBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class SearchListGoodsViewModel : HryBaseRefreshViewModel<ProductBean>() {
    var mKeyword: String = ""

    override suspend fun getData(): ApiPageResult<ProductBean> =
        mRepository.newSearchGoods(page, mKeyword)
}
