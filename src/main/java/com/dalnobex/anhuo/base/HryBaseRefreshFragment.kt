/*
 * Base for a pull-to-refresh, paged list fragment whose VM supplies the list and status LiveData.
 * onViewCreated wires swipe-to-refresh to refresh() and the adapter's load-more to loadMore(),
 * then observe() feeds data and status back into the adapter and spinner. Subclasses supply the
 * layout manager, adapter and view model class.
 */
package com.dalnobex.anhuo.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.ui.AbsFragment
import com.dalnobex.anhuo.R

abstract class HryBaseRefreshFragment<T, VM : HryBaseRefreshViewModel<T>> : AbsFragment() {

    protected var mAdapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    protected var mManager: RecyclerView.LayoutManager? = null
    protected  var mTipsView: TextView? = null
    protected lateinit var mViewModel: VM
    override fun getLayoutId(): Int {
        return R.layout.base_refresh_recyclerview
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so a recreated view gets the same view model while the fragment
        // lives.
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        // Shadows the view parameter; this inflated empty view, not the fragment root, is what
        // setEmptyView receives and what mTipsView points into.
        val view = layoutInflater.inflate(R.layout.base_empty_view, null, false)
        mTipsView = view.findViewById(R.id.tips_text)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

                override fun onRefresh() {
                    mViewModel.refresh()
                }
            })
        // Must assign mManager, which is handed to the list on the next lines.
        initLayoutManager()
        val listView = requireView().findViewById<RecyclerView>(R.id.listview)
        listView.setLayoutManager(mManager)
        // Must leave mAdapter non-null, or the !! calls below throw.
        initAdapter()
        //设置空页面
        mAdapter!!.setEmptyView(view)
        //加载头部和空页面
        mAdapter!!.setHeaderAndEmpty(true)
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {

            override fun onLoadMoreRequested() {
                mViewModel.loadMore()
            }


        }, listView)
        listView.setAdapter(mAdapter)
        // Runs last because an observer can fire on registration if its LiveData already holds a
        // value, and every observer dereferences mAdapter with !!.
        observe()
    }

    abstract fun initLayoutManager()

    /**
     * Never reset, so only the first onResume of this fragment instance loads data, even if the
     * view is later recreated.
     */
    private var lazyLoaded = false

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoadData()
            lazyLoaded = true
        }
    }

    open fun lazyLoadData() {
        mViewModel.refresh()
    }

    abstract fun initAdapter()

    open fun observe() {

        //数据观察
        mViewModel.dataList.observe(
            viewLifecycleOwner, Observer<List<T>> { datas ->
                mAdapter!!.setNewData(datas)
            })
        //刷新状态观察
        mViewModel.refreshStatus.observe(viewLifecycleOwner, Observer<Boolean> { isRefresh ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(
                isRefresh
            )
        })
        //加载更多状态观察
        mViewModel.loadMoreStatus.observe(
            viewLifecycleOwner, Observer<LoadMoreStatus> { loadMore ->
                loadMore?.let {
                    // Only these three statuses touch the adapter; any other value is ignored.
                    when (it) {
                        LoadMoreStatus.COMPLETED -> {
                            mAdapter!!.loadMoreComplete()
                        }
                        LoadMoreStatus.END -> {
                            mAdapter!!.loadMoreEnd()
                        }
                        LoadMoreStatus.ERROR -> {
                            mAdapter!!.loadMoreFail()
                        }
                        else -> {
                        }
                    }
                }
            })
        //重新加载的状态
        mViewModel.reloadStatus.observe(
            viewLifecycleOwner, Observer<Boolean> { t ->
                Log.e(mTag, "reloadStatus $t")
            })

    }

    abstract fun viewModelClass(): Class<VM>

}
