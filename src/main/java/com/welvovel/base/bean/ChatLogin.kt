package com.welvovel.base.bean

/**
 * 建立连接的 json
 */
data class ChatLogin(
    var type: String,
    var client_id: String?,
    var client_name: String?,
    var room_id: String?
)
