/*
 * Shows followed products in a vertical, refreshable list backed by MyFollowProductViewModel.
 * Tapping a row opens that product's goods page. Tapping the row's delete button passes the row
 * position to the view model's follow, which calls the server and then drops the row.
 */
package com.dalnobex.anhuo.ui.main.user.follow.product

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.welvovel.base.bean.ProductBean
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

/**
 * 我关注的商品
 */
class MyFollowProductFragment: HryBaseRefreshFragment<ProductBean, MyFollowProductViewModel>() {

    override fun viewModelClass(): Class<MyFollowProductViewModel> = MyFollowProductViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }
    override fun initAdapter() {
        mAdapter = MyFollowProductAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter!!.getItem(position) as ProductBean
                startActivity(ActUtil.getGoodsIntent(mContext,item.productId,item.title))
            }
            setOnItemChildClickListener(object : OnItemChildClickListener(){
                override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Only tv_delete is registered as a child view in the adapter, so only the
                    // delete button triggers this. The position is looked up in dataList inside
                    // follow.
                    mViewModel.follow(position)
                }
            })
        }
    }
}
