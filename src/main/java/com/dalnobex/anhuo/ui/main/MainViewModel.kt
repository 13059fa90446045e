/*
 * View model for the main screen; getUserInfo, called on each resume, delegates to the inherited
 * launch.
 */
package com.dalnobex.anhuo.ui.main

import com.dalnobex.anhuo.base.JDBaseViewModel

class MainViewModel : JDBaseViewModel() {
    fun getUserInfo() {
        launch({
        }, {
        })
    }
}
