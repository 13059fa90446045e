/*
 * View model behind MyAccountFragment, which asks it for loginStatus.
 */
package com.dalnobex.anhuo.ui.main.user.myaccount

import com.dalnobex.anhuo.base.JDBaseViewModel

class MyAccountViewModel : JDBaseViewModel() {
    fun getUserInfo() {
        launch({
        },{
        })
    }
}
