/*
 * Loads home products page by page from either the full list or a keyword search, and reloads
 * banners on each refresh; search sets the keyword first so that getData reads it.
 */
package com.dalnobex.anhuo.ui.main.home

import androidx.lifecycle.MutableLiveData

import com.welvovel.base.api.ApiPageResult
import com.welvovel.base.bean.BannerBean
import com.welvovel.base.bean.ProductBean
import com.dalnobex.anhuo.base.HryBaseRefreshViewModel

class HomeViewModel : HryBaseRefreshViewModel<ProductBean>() {
    var mKeyword: String = ""
    var livebean = MutableLiveData<ProductBean>()
    var bannerbean = MutableLiveData<List<BannerBean>>(arrayListOf())

    override suspend fun getData(): ApiPageResult<ProductBean> {
        // An empty mKeyword means the unfiltered product list.
        return if (mKeyword.isEmpty()) mRepository.productlist(page) else mRepository.newSearchGoods(page, mKeyword)
    }

    fun search(keyword: String) {
        mKeyword = keyword
        refresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        getBanner()

    }

    fun getBanner(){
        launch({
            // Null banners are dropped, and a null response or data sets the value to null rather
            // than an empty list.
            bannerbean.value=mRepository.getHomeBanner()?.data?.filterNotNull()

        })
    }
}
