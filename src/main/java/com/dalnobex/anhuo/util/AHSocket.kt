package com.dalnobex.anhuo.util

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.bean.ChatBean
import com.welvovel.base.bean.ChatLogin
import com.welvovel.base.bean.ChatSay
import com.welvovel.base.store.UserInfoStore
import com.dalnobex.anhuo.AHApp
import com.dalnobex.anhuo.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import com.welvovel.base.util.bus.CHAT_MSG

/**
 * Chat socket client. The address is the string resource socket_url. Every incoming "say" is
 * posted as a ChatBean on "chat_msg".
 */
object AHSocket {
    private val gson = Gson()
    private val client by lazy { OkHttpClient() }
    private var socket: WebSocket? = null

    /**
     * Opens the socket unless one is open; a stored user's login is queued first, so it reaches
     * the server before any message sent on this socket.
     */
    @Synchronized
    fun connect() {
        if (socket != null) return
        val request = Request.Builder().url(AHApp.mInstance.getString(R.string.socket_url)).build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val bean = try {
                    gson.fromJson(text, ChatBean::class.java)
                } catch (e: Exception) {
                    null
                }
                if (bean?.type == "say") {
                    LiveEventBus.get(CHAT_MSG, ChatBean::class.java).post(bean)
                }
            }

            // The server closed the socket: answer its close, and the next send reconnects.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                dropped(webSocket)
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = dropped(webSocket)
        })
        if (UserInfoStore.isLogin()) login()
    }

    /**
     * Registers the stored user with the chat server.
     */
    fun login() {
        send(ChatLogin("login", UserInfoStore.userId, UserInfoStore.userName, ""))
    }

    fun sendMsg(toid: String, name: String, content: String) {
        send(ChatSay("say", toid, name, content))
    }

    @Synchronized
    fun release() {
        socket?.close(1000, null)
        socket = null
    }

    /**
     * Reconnects first when the socket was closed or failed; OkHttp queues what is sent before
     * the new socket opens and sends it in order, the login first.
     */
    private fun send(msg: Any) {
        connect()
        socket?.send(gson.toJson(msg))
    }

    @Synchronized
    private fun dropped(webSocket: WebSocket) {
        if (socket == webSocket) socket = null
    }
}
