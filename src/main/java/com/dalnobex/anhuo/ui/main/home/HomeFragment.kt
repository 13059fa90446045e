/*
 * Builds the home tab from three parts: a two-column product grid loaded by HomeViewModel, a
 * search entry and an auto-paging banner. The banner is configured in onViewCreated and filled
 * each time bannerbean emits. A grid tap opens that product's goods page, and a HOME_REFRESH bus
 * event reloads the list. All observers are bound to viewLifecycleOwner, so they stop when the
 * view is destroyed.
 */
package com.dalnobex.anhuo.ui.main.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.welvovel.base.bean.BannerBean
import com.welvovel.base.bean.ProductBean
import com.welvovel.base.util.GlideUtil
import com.welvovel.base.util.bus.Bus
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.HryBaseRefreshFragment
import com.dalnobex.anhuo.ui.main.home.search.SearchActivity
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.holder.ViewHolder
import com.welvovel.base.util.bus.HOME_REFRESH

class HomeFragment : HryBaseRefreshFragment<ProductBean, HomeViewModel>() {

    /**
     * Null until onViewCreated assigns it; the banner observer uses !!, so bannerbean must not
     * deliver before then.
     */
    var mBannerViewPager: BannerViewPager<BannerBean, BannerHolder>? = null

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun viewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initLayoutManager() {
        mManager = GridLayoutManager(mContext, 2)
    }

    override fun initAdapter() {
        mAdapter = HomeAdapter().apply {
            // A tap opens the goods page of that product.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter!!.getItem(position) as ProductBean
                // adapter!! and the cast assume the click comes from this HomeAdapter, whose items
                // are ProductBean.
                startActivity(ActUtil.getGoodsIntent(mContext, item.productId, item.title))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(mContext, SearchActivity::class.java))
        }
        mBannerViewPager = view.findViewById(R.id.banner)
        // Pages switch every 3000 ms, and each page gets a new BannerHolder.
        mBannerViewPager!!
            .setInterval(3000)
            .setHolderCreator { BannerHolder() }
    }

    override fun observe() {
        super.observe()
        mViewModel.bannerbean.observe(viewLifecycleOwner, Observer {
            // create is handed the whole banner list each time it arrives.
            mBannerViewPager!!.create(it)
        })
        // Tapping the selected home tab again posts refresh_home.
        Bus.observe<Boolean>(HOME_REFRESH, viewLifecycleOwner, Observer {
            // The Boolean payload is ignored; any post reloads the list.
            mViewModel.refresh()
        })
    }

    /**
     * Banner page holder that loads each BannerBean's imgSrc into the page's ImageView.
     */
    inner class BannerHolder : ViewHolder<BannerBean> {
        override fun onBind(itemView: View, data: BannerBean, position: Int, size: Int) {
            val imageView = itemView.findViewById<ImageView>(R.id.bannerhome_img)
            // Reads the fragment's mContext, which is reachable only because BannerHolder is an
            // inner class.
            GlideUtil.loadImage(mContext, data.imgSrc, imageView, GlideUtil.getNormalOptions())
        }

        override fun getLayoutId(): Int {
            return R.layout.item_banner_home
        }
    }
}
