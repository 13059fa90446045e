/*
 * Shows user search results in a linear list. A tap opens the seller center container page with
 * that user's sid. Loading waits for setKeyWord, which stores the keyword in the view model and
 * then refreshes.
 */
package com.dalnobex.anhuo.ui.main.home.search

import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.UserInfo
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

/**
 * 用户搜索结果
 */
class SearchListUserFragment : HryBaseRefreshFragment<UserInfo, SearchListUserViewModel>() {

    override fun viewModelClass(): Class<SearchListUserViewModel> = SearchListUserViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = SearchUserAdapter().apply {
            // A tap opens the seller center page of that user.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter!!.getItem(position) as UserInfo
                startActivity(ActUtil.getContainerIntentWithId(mContext, BaseContainerActivity.PAGE_SELLER_CENTER, item.sid))
            }
        }
    }

    /**
     * Results load only once a keyword is given through setKeyWord.
     */
    override fun lazyLoadData() {
    }

    /**
     * The keyword is set before refresh because getData reads mKeyword; each call reloads, even
     * with the same word.
     */
    fun setKeyWord(content: String) {
        mViewModel.mKeyword = content
        mViewModel.refresh()
    }
}
