/*
 * Shows goods search results in a two-column grid using HomeAdapter, and a tap opens that
 * product's goods page. Nothing loads by itself: setKeyWord stores the keyword in the view model
 * and then refreshes.
 */
package com.dalnobex.anhuo.ui.main.home.search

import androidx.recyclerview.widget.GridLayoutManager
import com.welvovel.base.bean.ProductBean
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.HryBaseRefreshFragment
import com.dalnobex.anhuo.ui.main.home.HomeAdapter

/**
 * 商品搜索结果
 */
class SearchListGoodsFragment : HryBaseRefreshFragment<ProductBean, SearchListGoodsViewModel>() {

    override fun viewModelClass(): Class<SearchListGoodsViewModel> = SearchListGoodsViewModel::class.java

    override fun initLayoutManager() {
        mManager = GridLayoutManager(mContext, 2)
    }

    override fun initAdapter() {
        mAdapter = HomeAdapter().apply {
            // A tap opens the goods page of that product.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter!!.getItem(position) as ProductBean
                startActivity(ActUtil.getGoodsIntent(mContext, item.productId, item.title))
            }
        }
    }

    /**
     * Results load only once a keyword is given through setKeyWord.
     */
    override fun lazyLoadData() {
    }

    /**
     * The keyword is set before refresh because getData reads it; each call reloads, even with the
     * same keyword.
     */
    fun setKeyWord(content: String) {
        mViewModel.mKeyword = content
        mViewModel.refresh()
    }
}
