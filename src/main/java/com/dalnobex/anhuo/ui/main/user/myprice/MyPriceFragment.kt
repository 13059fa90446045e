/*
 * Shows the user's quotes as paged ProductBean rows from MyPriceViewModel, drawn by MyPriceAdapter
 * in a linear list with no click handling.
 */
package com.dalnobex.anhuo.ui.main.user.myprice

import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.ProductBean
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

/**
 * 我的报价
 */
class MyPriceFragment : HryBaseRefreshFragment<ProductBean, MyPriceViewModel>() {

    override fun viewModelClass(): Class<MyPriceViewModel> = MyPriceViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = MyPriceAdapter()
    }
}
