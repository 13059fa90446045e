/*
 * Shows search results in two tabs, goods and users, on a ViewPager tied to a TabLayout. initView
 * creates both child fragments, gives them and their tab titles to a CommonTabAdapter on
 * childFragmentManager, and attaches the adapter to the pager. refresh then pushes a new keyword
 * into both fragments, so initView must run before it.
 */
package com.dalnobex.anhuo.ui.main.home.search

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.ui.AbsFragment
import com.welvovel.base.ui.BaseVmFragment
import com.welvovel.base.ui.CommonTabAdapter
import com.dalnobex.anhuo.R

class SearchResultFragment : BaseVmFragment<SearchResultViewModel>() {


    private var list: List<AbsFragment>? = null
    private lateinit var mAdapter: CommonTabAdapter


    override fun getLayoutId(): Int {
        return R.layout.base_tab_viewpager
    }

    override fun viewModelClass(): Class<SearchResultViewModel> {
        return SearchResultViewModel::class.java
    }

    lateinit var goodsFragment: SearchListGoodsFragment
    lateinit var userFragment: SearchListUserFragment
    override fun initView() {
        super.initView()

        goodsFragment = SearchListGoodsFragment()
        userFragment = SearchListUserFragment()
        list = listOf(goodsFragment,userFragment)
        mAdapter = CommonTabAdapter(childFragmentManager, list!!, arrayOf("商品", "用户"))
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter =mAdapter
        // The limit equals the page count (2), so the other tab's fragment stays alive when
        // switching tabs.
        view!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = list!!.size
        view!!.findViewById<TabLayout>(R.id.tab)
            .setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
    }

    /**
     * Calling this before initView throws, because both fragments are lateinit.
     */
    fun refresh(content : String){
        goodsFragment.setKeyWord(content)
        userFragment.setKeyWord(content)
    }
}
