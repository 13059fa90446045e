package com.welvovel.base.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.welvovel.base.util.DateUtil
import java.io.Serializable

data class ChatBean(
    var type: String,//客户端收到信息时的类型：登录login, 连接connect, 信息say, 状态state
    var id: String,//聊天id
    var from_client_id: String,//发送信息的id
    var from_client_name: String,//发送信息的姓名或名称
    var to_client_id: String,//接收信息的id
    var content: String,//信息内容
    var time: String,//发送时间
    var status: String,//状态：only自己, youAndMe我和你, all所有人
    var name: String,//店铺名称
    var avatar: String = "",//首发肖像
    var count: Int,//未读数量
    var toid: String,//店铺id或用户id
    var viewid: String//查看用户id（自己的id）
) : Serializable, MultiItemEntity {
    fun getFormatTime(): String {
        var timeLong = 0L
        // Non-numeric time leaves timeLong at 0, so "12:30" is returned as is.
        try {
            timeLong = time.toLong()
        } catch (e: Exception) {

        }
        // Zero or negative values also skip DateUtil and return the raw string.
        if (timeLong > 0) {
            return DateUtil.transToString(timeLong)
        } else {
            return time
        }
    }

    /**
     * Every chat entry reports item type 0, so all share one view type.
     */
    override fun getItemType(): Int {
        return 0
    }
}
