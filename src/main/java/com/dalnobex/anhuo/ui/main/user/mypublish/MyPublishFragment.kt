/*
 * Lists the user's own posts in a linear list. It reacts only to taps on child views inside a row,
 * never to a tap on the whole row.
 */
package com.dalnobex.anhuo.ui.main.user.mypublish

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.ProductBean
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.HryBaseRefreshFragment
import com.dalnobex.anhuo.ui.publish.PublishActivity

/**
 * 我的发布
 */
class MyPublishFragment : HryBaseRefreshFragment<ProductBean, MyPublishViewModel>() {

    override fun viewModelClass(): Class<MyPublishViewModel> = MyPublishViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = MyPublishAdapter().apply {
            // Edit opens PublishActivity with the post's pid; delete removes the post.
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as ProductBean
                // Taps on any other registered child view fall through with no action.
                when (view.id) {
                    R.id.tv_edit -> {
                        val intent = Intent(mContext, PublishActivity::class.java)
                        intent.putExtra("pid", item.pid)
                        startActivity(intent)
                    }
                    R.id.tv_delete -> {
                        // The row position, not the pid, is passed, so it must still match the
                        // adapter row when delProduct runs.
                        mViewModel.delProduct(position)
                    }
                }
            }
        }
    }
}
