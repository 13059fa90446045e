/*
 * Binds each ChatBean in the message list to item_msg_list. Each row shows a round avatar, a
 * sender label, the content and the formatted time.
 */
package com.dalnobex.anhuo.ui.main.notifications

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class MsgListAdapter : BaseQuickAdapter<ChatBean, BaseViewHolder>(R.layout.item_msg_list) {


    override fun convert(helper: BaseViewHolder, item: ChatBean) {
        GlideUtil.loadImage(
            mContext, item.avatar, helper.getView<ImageView>(R.id.iv_cover),
            GlideUtil.roundAvatarOption
        )
        // A from_client_id equal to the string "0" marks a system message, so a fixed "system
        // message" label replaces the sender's name.
        if (item.from_client_id == "0") {
            helper.setText(R.id.tv_nickname, "系统消息")
        } else {
            helper.setText(R.id.tv_nickname, item.name)
        }

        helper.setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.getFormatTime())
    }
}
