/*
 * The view model type MyWalletFragment requests in viewModelClass, with no fields beyond
 * JDBaseViewModel.
 */
package com.dalnobex.anhuo.ui.main.user.mywallet

import com.dalnobex.anhuo.base.JDBaseViewModel

class MyWalletViewModel : JDBaseViewModel() {


    fun getUserInfo() {
        launch({
        }, {
        })
    }

}
