/*
 * Holds one conversation's message history. getChatInfo fetches the list for chatBean.toid into
 * chatResponse and raises submitting until it succeeds or fails. addChat appends live messages to
 * it when they belong to this conversation.
 */
package com.dalnobex.anhuo.ui.main.notifications.detail

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.ResponseChat
import com.dalnobex.anhuo.base.JDBaseViewModel

class ChatDetailViewModel : JDBaseViewModel() {

    val chatResponse = MutableLiveData<ResponseChat>()
    /**
     * Must be assigned before getChatInfo or addChat; otherwise reading toid throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatBean: ChatBean

    fun getChatInfo() {
        submitting.value = true
        launch({
            chatResponse.value = mRepository.chatlist(chatBean.toid)
            submitting.value = false
        }, {
            submitting.value = false
        })
    }

    fun addChat(chat: ChatBean) {
        // Own messages are sent to the partner, the partner's come from the partner.
        if (chatBean.toid == chat.to_client_id || chatBean.toid == chat.from_client_id) {
            // If the history has not loaded yet, bean is null and nothing is appended. Reassigning
            // the same object makes observers fire again after the list was changed in place.
            val bean = chatResponse.value
            bean?.msg_list?.add(chat)
            chatResponse.value = bean
        }
    }
}
