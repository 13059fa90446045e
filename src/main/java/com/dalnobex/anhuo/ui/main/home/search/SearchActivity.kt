/*
 * Runs a search screen as a two-page pager: page 0 shows keyword lists and page 1 shows results. A
 * search starts from the keyboard's go action or from a tapped keyword. Both paths go through
 * toSearch, which fills the box, refreshes the results page and switches to page 1. The cancel
 * button goes back from results to page 0 and closes the screen only from page 0.
 */
package com.dalnobex.anhuo.ui.main.home.search

import android.view.inputmethod.EditorInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.welvovel.base.bean.KeyWord
import com.welvovel.base.ui.AbsFragment
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.ui.CommonTabAdapter
import com.dalnobex.anhuo.R
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseVmActivity<SearchViewModel>() {
    private lateinit var mAdapter: CommonTabAdapter
    private lateinit var list: List<AbsFragment>
    override fun viewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_search
    override fun getLightMode(): Boolean = false

    lateinit var emptyFragment: SearchEmptyFragment
    lateinit var listFragment: SearchResultFragment
    override fun initView() {
        super.initView()
        // This one listener serves both keyword lists, so tapping a hot or history item searches
        // its keywords text.
        emptyFragment = SearchEmptyFragment(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            adapter.getItem(position).let {
                it as KeyWord
                toSearch(it.keywords)
            }
        })
        listFragment = SearchResultFragment()
        list = arrayOf(emptyFragment, listFragment).toList()
        mAdapter = CommonTabAdapter(supportFragmentManager, list,null)
        viewpager.adapter = mAdapter
        // This equals the page count of two, so neither page is torn down while the other is
        // shown.
        viewpager.offscreenPageLimit = list.size

        // 点击搜索监听
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                toSearch(et_search.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }

        tv_cancel.setOnClickListener {
            if (viewpager.currentItem == 0) {
                finish()
            } else {
                viewpager.currentItem = 0
            }
        }
        et_search.apply {
            isFocusable = true   //设置获取焦点
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    private fun toSearch(inputContent: String) {
        // The text is set first so the box shows the searched words even when they came from a
        // tapped keyword.
        et_search.setText(inputContent)
        listFragment.refresh(inputContent)
        viewpager.currentItem = 1
    }
}
