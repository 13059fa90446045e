/*
 * Shows the message tab as a linear list of ChatBean rows, drawn by MsgListAdapter and paged by
 * the shared refresh base. The layout manager, adapter and click handler are all it adds to that
 * base.
 */
package com.dalnobex.anhuo.ui.main.notifications

import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.ChatBean
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

/**
 * 消息列表
 */
class NotificationsFragment : HryBaseRefreshFragment<ChatBean, NotificationsViewModel>() {

    override fun viewModelClass(): Class<NotificationsViewModel> = NotificationsViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = MsgListAdapter().apply {
            // A row tap opens the chat with this conversation.
            setOnItemClickListener { adapter, view, position ->
                val item = adapter!!.getItem(position) as ChatBean
                startActivity(ActUtil.getChatIntent(mContext, item))
            }
        }
    }
}
