/*
 * Overwrites any windowSoftInputMode the manifest set, including its state bits.
 */
package com.welvovel.base.util

import android.app.Activity
import android.view.WindowManager

/**
 * 软键盘弹出时调整页面，避免遮挡输入框
 */
object SoftHideKeyBoardUtil {
    fun assistActivity(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
