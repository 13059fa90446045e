/*
 * Renders a chat thread with two row layouts. Messages whose sender id equals the partner's fuid
 * use the left layout and the partner picture fpic. All others use the right layout and the user's
 * own picture mypic. target carries that partner info and must be set before data is loaded,
 * because both the view type and the avatar read it during binding.
 */
package com.dalnobex.anhuo.ui.main.notifications.detail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.ResponseChat
import com.welvovel.base.util.GlideUtil
import com.dalnobex.anhuo.R

class ChatAdapter(data: MutableList<ChatBean>?) :
    BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder>(data) {

    /**
     * These keys must match the ones registered in init and the values returned by
     * getDefItemViewType.
     */
    val ITEM_TYPE_LEFT = 0
    val ITEM_TYPE_RIGHT = 1

    var target:ResponseChat.Info? = null
    init {
        addItemType(ITEM_TYPE_LEFT, R.layout.item_chat_left)
        addItemType(ITEM_TYPE_RIGHT, R.layout.item_chat_right)
    }

    // Messages sent by the chat partner go on the left, own messages on the right
    override fun getDefItemViewType(position: Int): Int {
        var chatBean = mData[position]
        // The match is case-sensitive. A null sender id matches only a null fuid, so while target
        // is null most messages fall to the right.
        return if (chatBean?.from_client_id.equals(target?.fuid, false))
            ITEM_TYPE_LEFT else ITEM_TYPE_RIGHT
    }


    override fun convert(helper: BaseViewHolder, item: ChatBean) {
        helper.setText(R.id.tv_content, item.content)
            .setText(R.id.tv_time, item.getFormatTime())
        // Both sides share the same text binding; only the avatar source differs by view type.
        when (helper.itemViewType) {
            ITEM_TYPE_LEFT -> {
                GlideUtil.loadImage(mContext, target?.fpic, helper.getView<ImageView>(R.id.iv_cover),GlideUtil.roundAvatarOption)
            }
            ITEM_TYPE_RIGHT -> {
                GlideUtil.loadImage(mContext, target?.mypic, helper.getView<ImageView>(R.id.iv_cover),GlideUtil.roundAvatarOption)
            }
        }
    }
}
