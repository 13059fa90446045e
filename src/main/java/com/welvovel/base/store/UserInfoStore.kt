/*
 * Saves the signed-in user as one Gson JSON string under a single preferences key, where an empty
 * string means logged out. Every getter parses storage again on each call.
 */
package com.welvovel.base.store

import com.google.gson.Gson
import com.welvovel.base.App
import com.welvovel.base.bean.UserInfo
import com.welvovel.base.util.clearSpValue
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue

/**
 * User 信息仓库 SP存储
 */
object UserInfoStore {
    private const val SP_USER_INFO = "sp_user_info"
    private const val KEY_USER_INFO = "userInfo"

    private val mGson: Gson by lazy { Gson() }

    //是否已登录
    fun isLogin() = (getSpValue(SP_USER_INFO, App.instance, KEY_USER_INFO, "") as String).isNotEmpty()

    fun getUserInfo(): UserInfo? {
        return (getSpValue(SP_USER_INFO, App.instance, KEY_USER_INFO, "") as String).let {
            if (it.isNotEmpty()) mGson.fromJson(it, UserInfo::class.java) else null
        }
    }

    fun setUserInfo(userInfo: UserInfo) {
        putSpValue(SP_USER_INFO, App.instance, KEY_USER_INFO, mGson.toJson(userInfo))
    }

    fun clearUserInfo() {
        clearSpValue(SP_USER_INFO, App.instance)
    }

    /**
     * The !! throws if a saved record has no userid, and no record gives an empty string.
     */
    val userId: String get() = getUserInfo()?.let { it.userid!! } ?: ""

    val userName: String get() = getUserInfo()?.let { it.nickname!! } ?: ""

    /**
     * Elvis binds tighter than ==, so a missing record or type compares -1 to 2 and returns false.
     */
    fun isUserSeller() = (getUserInfo()?.app_set_user_type ?: -1 == 2)
}
