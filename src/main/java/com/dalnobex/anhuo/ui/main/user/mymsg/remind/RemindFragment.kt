/*
 * Shows system reminders as a list where a row tap marks that row as selected in RemindAdapter.
 * The read and delete buttons act on that selection by passing its position with "read" or "del"
 * to the view model. Each emission of the view model's action data resets the selection to -1.
 */
package com.dalnobex.anhuo.ui.main.user.mymsg.remind

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.MessageBean
import com.welvovel.base.util.ToastUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.HryBaseRefreshFragment

/**
 * 系统提醒：点选一条后标为已读或删除
 */
class RemindFragment : HryBaseRefreshFragment<MessageBean, RemindViewModel>() {

    override fun viewModelClass(): Class<RemindViewModel> = RemindViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_remind

    override fun initLayoutManager() {
        mManager = LinearLayoutManager(mContext)
    }

    override fun initAdapter() {
        mAdapter = RemindAdapter().apply {
            // setPos here is RemindAdapter's own method, reached through apply.
            setOnItemClickListener { adapter, view, position ->
                setPos(position)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_read).setOnClickListener { action("read") }
        view.findViewById<Button>(R.id.btn_delete).setOnClickListener { action("del") }
    }

    private fun action(ac: String) {
        // A negative mCheckPos means no row is picked, which is also the state after each action.
        val pos = (mAdapter as RemindAdapter).mCheckPos
        if (pos < 0) {
            ToastUtil.show("请选择消息")
            return
        }
        mViewModel.action(pos, ac)
    }

    override fun observe() {
        super.observe()
        mViewModel.action.observe(viewLifecycleOwner, Observer {
            (mAdapter as RemindAdapter).setPos(-1)
        })
    }
}
