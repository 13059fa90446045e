/*
 * Shows hot and history search keywords as wrapping rows of tags, each list in its own adapter.
 * initData asks the view model to load both lists, and observe pushes each LiveData update into
 * the matching adapter. The clear button deletes the history and reloads it. Taps on either list
 * go to the listener passed in by the host.
 */
package com.dalnobex.anhuo.ui.main.home.search

import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.welvovel.base.ui.BaseVmFragment
import com.dalnobex.anhuo.R
import kotlinx.android.synthetic.main.fragment_search_empty.view.*

// The default gives the no-argument constructor that a restored fragment is made with.
class SearchEmptyFragment(val listener: BaseQuickAdapter.OnItemClickListener? = null) : BaseVmFragment<SearchEmptyViewModel>() {
    override fun viewModelClass() = SearchEmptyViewModel::class.java
    override fun getLayoutId() = R.layout.fragment_search_empty
    private var hotSearchAdapter = HotSearchAdapter(R.layout.item_hot_search)
    private var historySearchAdapter = HotSearchAdapter(R.layout.item_hot_search)

    override fun initView() {
        super.initView()
        // Flexbox lets tags of different widths flow across and wrap onto new lines.
        view!!.recyclerView.layoutManager = FlexboxLayoutManager(mContext)
        view!!.recyclerView_history.layoutManager = FlexboxLayoutManager(mContext)
        view!!.recyclerView.adapter = hotSearchAdapter
        view!!.recyclerView_history.adapter = historySearchAdapter
        hotSearchAdapter.setOnItemClickListener(listener)
        historySearchAdapter.setOnItemClickListener(listener)
        view!!.clear_record.setOnClickListener {
            mViewModel.clearSearchInfo()
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.getSearchInfo()
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
            // Bound to the view lifecycle, so updates stop when the view is destroyed and are not
            // observed twice when it is recreated.
            hotDataList.observe(viewLifecycleOwner, Observer {
                hotSearchAdapter.setNewData(it)
            })
            historyDataList.observe(viewLifecycleOwner, Observer {
                historySearchAdapter.setNewData(it)
            })
        }
    }
}
