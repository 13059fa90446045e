/*
 * Shows one chat thread and sends new messages. initView takes the ChatBean from the "chat" extra
 * and sets up the list, keyboard send and the report icon. initData asks the view model for the
 * chat info. The observers then feed the adapter from chatResponse, pass pushed CHAT_MSG messages
 * to addChat, and toggle a progress dialog from submitting. clickSend sends the text through
 * AHSocket and clears the input; it adds nothing to the list itself.
 */
package com.dalnobex.anhuo.ui.main.notifications.detail

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.SoftHideKeyBoardUtil
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.ui.login.LoginActivity
import com.dalnobex.anhuo.util.AHSocket
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_chatdetail.*
import com.welvovel.base.util.bus.CHAT_MSG

class ChatDetailActivity : BaseVmActivity<ChatDetailViewModel>(){

    var mAdapter = ChatAdapter(null)

    override fun viewModelClass(): Class<ChatDetailViewModel> {
        return ChatDetailViewModel::class.java
    }

    override fun initView() {
        // This must come first, since the title, report and send all read chatBean. A missing
        // extra fails the cast here.
        mViewModel.chatBean = intent.getSerializableExtra("chat") as ChatBean
        setHeadTitle(mViewModel.chatBean.name)
        var manager = LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation anchored at the bottom, next to the
        // input.
        manager.stackFromEnd = true
        listview.layoutManager = manager
        listview.adapter =mAdapter
        et_content.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    // The keyboard's send action reuses the button's click, so both paths run the
                    // same send logic.
                    btn_send.performClick()
                    true
                }
                else -> false
            }
        }
        iv_jubao.setOnClickListener {
            // A logged-out user is sent to login instead of the report page.
            if (!mViewModel.loginStatus()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
                return@setOnClickListener
            }
            startActivity(
                ActUtil.getContainerIntentWithId(
                    this,
                    BaseContainerActivity.PAGE_REPORT,
                    mViewModel.chatBean.toid
                )
            )
        }
        SoftHideKeyBoardUtil.assistActivity(this)
    }



    override fun observe() {
        super.observe()
        LiveEventBus.get(CHAT_MSG, ChatBean::class.java).observe(this){
            Log.e("chat",it.from_client_name)
            mViewModel.addChat(it)
        }

        mViewModel.submitting.observe(this) {
            if (it) {
                showProgressDialog(R.string.loading)
            } else {
                hideProgressDialog()
            }
        }
        mViewModel.chatResponse.observe(this){
            Log.e("chat", "" + it.msg_list.size)
            // target is set before the data so that each row's side and avatar are resolved
            // against the partner.
            mAdapter.target = it.info
            mAdapter.setNewData(it.msg_list)
            // Jumps to the newest message after every full reload.
            listview.scrollToPosition(listview.adapter!!.itemCount - 1)
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.getChatInfo()
    }
    fun clickSend(view: View){
        var from_content = et_content.text.toString()
        AHSocket.sendMsg(mViewModel.chatBean.toid,mViewModel.chatBean.name,from_content)
        et_content.setText("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chatdetail
    }

    override fun getLightMode(): Boolean {
        return false
    }
}
