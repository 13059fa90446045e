/*
 * Delegates the saved user record and login checks to UserInfoStore, and on logout also clears the
 * HTTP client's cookies.
 */
package com.welvovel.base.common

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.UserInfo
import com.welvovel.base.store.UserInfoStore

/**
 * 用户仓库
 *
 * @ClassName: UserRepository
 * @Description: 用户仓库
 */
class UserRepository {
    fun updateUserInfo(
        userInfo: UserInfo,
        updateId: Boolean
    ) {
        // Without updateId, the saved userid overwrites the incoming one, and it becomes null when
        // nothing is saved.
        if (!updateId) {
            val localUser = getUserInfo()
            userInfo.userid = localUser?.userid
        }
        // Replaces the whole stored record.
        UserInfoStore.setUserInfo(userInfo)
    }

    fun isLogin(): Boolean {
        return UserInfoStore.isLogin()
    }

    fun getUserInfo(): UserInfo? {
        return UserInfoStore.getUserInfo()
    }

    fun clearLoginState() {
        //清除 userInfo 并退出登录
        UserInfoStore.clearUserInfo()
        RetrofitClient.clearCookie()
    }
}
