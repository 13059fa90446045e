/*
 * Shows followed users in a vertical, refreshable list backed by MyFollowUserViewModel. Tapping a
 * row opens the seller center container page for that user's seller_id. Tapping the delete button
 * passes the row position to the view model's follow, which calls the server and removes the row.
 */
package com.dalnobex.anhuo.ui.main.user.follow.user

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.welvovel.base.bean.UserInfo
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

class MyFollowUserFragment: HryBaseRefreshFragment<UserInfo, MyFollowUserViewModel>() {
    override fun viewModelClass(): Class<MyFollowUserViewModel> = MyFollowUserViewModel::class.java
    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = MyFollowUserAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item  = adapter!!.getItem(position) as UserInfo
                // The page constant selects the seller center inside BaseContainerActivity, and it
                // is given the item's seller_id.
                startActivity(ActUtil.getContainerIntentWithId(mContext, BaseContainerActivity.PAGE_SELLER_CENTER,item.seller_id))
            }
            setOnItemChildClickListener(object : OnItemChildClickListener(){
                override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    mViewModel.follow(position)
                }
            })
        }
    }
}
