/*
 * Shows one item's detail page: the intent supplies an id and a name, the name is shown as the
 * title at once, and initData asks the view model to fetch the full record by that id. Observers
 * turn the view model's submitting flag into a progress dialog and fill the title, source, time
 * and content when the record arrives.
 */
package com.dalnobex.anhuo.ui.main.tools.detail

import androidx.lifecycle.Observer
import com.welvovel.base.ui.BaseVmActivity
import com.dalnobex.anhuo.R
import kotlinx.android.synthetic.main.activity_toolsdetail.*

class ToolsDetailActivity : BaseVmActivity<ToolsDetailViewModel>() {
    override fun viewModelClass(): Class<ToolsDetailViewModel> = ToolsDetailViewModel::class.java
    override fun initView() {
        setHeadTitle("消息详情")
        // getToolInfo reads this lateinit id, so it must be set before that call; a missing "id"
        // extra fails here because of the !!.
        mViewModel.id = intent.getStringExtra("id")!!
        tv_title.text = intent.getStringExtra("name")
    }

    override fun observe() {
        super.observe()
        mViewModel.submitting.observe(this, Observer { submitting ->
            if (submitting) {
                showProgressDialog(R.string.loading)
            } else {
                hideProgressDialog()
            }
        })
        mViewModel.toolBean.observe(this, Observer { response ->
            tv_title.text = response.title
            tv_from.text = "来源：" + response.source
            tv_time.text = "发布时间：" + response.time
            tv_content.text = response.content
        })
    }

    override fun initData() {
        super.initData()
        mViewModel.getToolInfo()
    }

    override fun getLightMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_toolsdetail
    }
}
