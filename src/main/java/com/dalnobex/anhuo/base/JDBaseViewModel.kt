/*
 * Sets the login-invalid code to 401 and, when an invalid login is reported, shows a toast asking
 * the user to log in again and opens LoginActivity in a new task.
 */
package com.dalnobex.anhuo.base

import android.content.Intent
import com.welvovel.base.App
import com.welvovel.base.ext.showToast
import com.welvovel.base.ext.startActivityForNewTask
import com.welvovel.base.ui.BaseViewModel
import com.dalnobex.anhuo.ui.login.LoginActivity

open class JDBaseViewModel : BaseViewModel() {
    override var login_invalid_code: Int = 401

    override fun onLoginInvalid() {
        super.onLoginInvalid()
        App.instance.showToast("登录失效，请重新登录!")
        App.instance.startActivityForNewTask(Intent(App.instance, LoginActivity::class.java))
    }
}
