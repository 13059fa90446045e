/*
 * Binds each feedback entry to a row that shows its name and content, and fills the row's nested
 * list with that entry's replies through a FeedbackReplyAdapter.
 */
package com.dalnobex.anhuo.ui.feedback

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.FeedbackBean
import com.dalnobex.anhuo.R

class FeedbackAdapter : BaseQuickAdapter<FeedbackBean, BaseViewHolder>(R.layout.item_feedback) {

    override fun convert(helper: BaseViewHolder, item: FeedbackBean) {
        helper.setText(R.id.tv_title, item.name).setText(R.id.tv_content, item.content)
        val rv = helper.getView<RecyclerView>(R.id.rv_reply)
        // A new layout manager and adapter are set on every bind, so a recycled row never keeps
        // the replies of the entry it showed before.
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = FeedbackReplyAdapter(item.fkdata)
    }
}
