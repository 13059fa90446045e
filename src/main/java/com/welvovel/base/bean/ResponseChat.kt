/*
 * Holds one chat's details, its nested Info, and a mutable message list.
 */
package com.welvovel.base.bean

data class ResponseChat(var info: Info, var msg_list: MutableList<ChatBean>) {
    data class Info(var fuid: String, var fname: String, var fpic: String, var mypic: String, var newtime: String)
}
