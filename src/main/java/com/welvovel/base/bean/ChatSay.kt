package com.welvovel.base.bean

/**
 * 群聊用的 json
 */
data class ChatSay(
    var type: String,
    var to_client_id: String,
    var to_client_name:String,
    var content: String
)
