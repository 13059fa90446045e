/*
 * Lists in-site letters in a linear list, using the same MsgListAdapter rows as the message tab,
 * loaded by LettersViewModel. A row tap starts the chat screen for that ChatBean through
 * ActUtil.getChatIntent.
 */
package com.dalnobex.anhuo.ui.main.user.mymsg.letter

import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.ChatBean
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.HryBaseRefreshFragment
import com.dalnobex.anhuo.ui.main.notifications.MsgListAdapter

/**
 * 站内信
 */
class LettersFragment : HryBaseRefreshFragment<ChatBean, LettersViewModel>() {

    override fun viewModelClass(): Class<LettersViewModel> = LettersViewModel::class.java

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = MsgListAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter!!.getItem(position) as ChatBean
                startActivity(ActUtil.getChatIntent(mContext, item))
            }
        }
    }
}
