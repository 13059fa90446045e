/*
 * Shows two lists, notices and tools, each with its own ToolsAdapter. Tapping any row opens the
 * tools detail screen with that row's id and title. Data is requested in lazyLoadData through the
 * view model and arrives through liveTags. Its gonggao and gongju lists then replace each
 * adapter's contents.
 */
package com.dalnobex.anhuo.ui.main.tools

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.ToolsBean
import com.welvovel.base.ui.BaseVmFragment
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import kotlinx.android.synthetic.main.fragment_main_tools.*
import kotlinx.android.synthetic.main.fragment_main_tools.view.*

class ToolsFragment : BaseVmFragment<ToolsViewModel>() {

    private val layoutId = R.layout.fragment_main_tools

    override fun viewModelClass() = ToolsViewModel::class.java
    override fun getLayoutId() = layoutId

    override fun initView() {
        super.initView()
        view?.iv_head_back?.visibility = View.GONE
        view?.tv_head_title?.text = "工具与公告"
        rv_notice.adapter = ToolsAdapter()
        rv_notice.layoutManager = LinearLayoutManager(mContext)
        rv_tools.adapter = ToolsAdapter()
        rv_tools.layoutManager = LinearLayoutManager(mContext)
        (rv_notice.adapter as ToolsAdapter).setOnItemClickListener { adapter, _, position ->
            val bean = adapter!!.getItem(position) as ToolsBean
            startActivity(ActUtil.getToolsDetailIntent(mContext, bean.id, bean.title))
        }
        (rv_tools.adapter as ToolsAdapter).setOnItemClickListener { adapter, _, position ->
            val bean = adapter!!.getItem(position) as ToolsBean
            startActivity(ActUtil.getToolsDetailIntent(mContext, bean.id, bean.title))
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The request waits for the base class's lazy-load hook instead of starting in initView.
        mViewModel.getTools()
    }

    override fun observe() {
        super.observe()
        // Using viewLifecycleOwner stops updates once the view is destroyed, so the rv_ lookups
        // below only run while a view exists. toList hands each adapter its own list, separate
        // from the LiveTag.
        mViewModel.liveTags.observe(viewLifecycleOwner, Observer {
            (rv_notice.adapter as ToolsAdapter).setNewData(it.gonggao.toList())
            (rv_tools.adapter as ToolsAdapter).setNewData(it.gongju.toList())
        })
    }
}
