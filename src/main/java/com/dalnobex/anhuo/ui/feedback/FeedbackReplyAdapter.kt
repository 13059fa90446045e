/*
 * Shows a fixed list of replies, passed in at construction, as rows that display only each reply's
 * content; FeedbackAdapter creates one for each feedback row.
 */
package com.dalnobex.anhuo.ui.feedback

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.FeedbackBean
import com.dalnobex.anhuo.R

class FeedbackReplyAdapter(data: List<FeedbackBean.Reply>) :
    BaseQuickAdapter<FeedbackBean.Reply, BaseViewHolder>(R.layout.item_feedback_reply, data) {

    override fun convert(helper: BaseViewHolder, item: FeedbackBean.Reply) {
        helper.setText(R.id.tv_content, item.content)
    }
}
