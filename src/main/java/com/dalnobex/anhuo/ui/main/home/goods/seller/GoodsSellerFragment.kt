/*
 * Shows one poster's page: a header with their avatar, name and follow state, a list of their
 * products, and a separate message list. The poster id travels in the fragment arguments and is
 * copied into mSid before any load. userBean fills the header, chatList replaces the messages, and
 * the follow button calls follow on the view model.
 */
package com.dalnobex.anhuo.ui.main.home.goods.seller

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.HryBaseRefreshFragment
import com.dalnobex.anhuo.ui.main.notifications.MsgListAdapter

/**
 * 发布人详情：发布人信息、发布的商品和留言
 */
class GoodsSellerFragment : HryBaseRefreshFragment<ProductBean, GoodsSellerViewModel>() {

    companion object {
        fun getInstance(id: String?): GoodsSellerFragment {
            val mFragment = GoodsSellerFragment()
            val mBundle = Bundle()
            // A null id is stored as null; onViewCreated then turns it into the text "null"
            // through toString.
            mBundle.putString("id", id)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    /**
     * Created once with the fragment, not with its view, and attached again to rv_msg in each
     * onViewCreated.
     */
    private val msgAdapter = MsgListAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_goods_seller

    override fun viewModelClass(): Class<GoodsSellerViewModel> = GoodsSellerViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = GoodsSellerAdapter().apply {
            // A tap opens the goods page of that product.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter!!.getItem(position) as ProductBean
                startActivity(ActUtil.getGoodsIntent(mContext, item.productId, item.title))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the first refresh, since getData reads mSid.
        mViewModel.mSid = requireArguments().getString("id").toString()
        // The message list gets its own manager and adapter, apart from the product list that runs
        // through mManager and mAdapter.
        view.findViewById<RecyclerView>(R.id.rv_msg).layoutManager = LinearLayoutManager(mContext)
        view.findViewById<RecyclerView>(R.id.rv_msg).adapter = msgAdapter
        view.findViewById<TextView>(R.id.tv_follow).setOnClickListener {
            mViewModel.follow()
        }
    }

    override fun observe() {
        super.observe()
        mViewModel.userBean.observe(viewLifecycleOwner, Observer {
            // Each emission rewrites all three header views, so the follow label always matches
            // the latest userBean.
            GlideUtil.loadImage(mContext, it.headerPic, requireView().findViewById<ImageView>(R.id.iv_avatar), GlideUtil.roundAvatarOption)
            requireView().findViewById<TextView>(R.id.tv_name).text = it.nickname
            requireView().findViewById<TextView>(R.id.tv_follow).text =
                if (it.is_attention_status == 0) "关注" else "已关注"
        })
        mViewModel.chatList.observe(viewLifecycleOwner, Observer {
            // setNewData replaces the message list rather than appending to it.
            msgAdapter.setNewData(it)
        })
    }
}
