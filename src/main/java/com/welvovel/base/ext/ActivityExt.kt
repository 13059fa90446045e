/*
 * Window helpers for an Activity: draw behind transparent system bars, set the bar colors, and
 * read or write the window's screen brightness.
 */
package com.welvovel.base.ext

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * 设置沉浸式样式
 */
fun Activity.immersiveSystemUi(lightMode: Boolean = true) {
    val window = this.window
    // When lightMode is false, the light-status-bar flag is left out, so status bar icons stay light.
    val statusBarMode = if (lightMode) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    // Sticky immersive mode hides the navigation bar, which reappears briefly on a swipe, and
    // content is laid out under its area.
    window.decorView.systemUiVisibility = statusBarMode or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}

/**
 * 设置状态栏颜色
 */
fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}

/**
 * 设置导航栏颜色
 */
fun Activity.setNavigationBarColor(color: Int) {
    window.navigationBarColor = color
}

fun Activity.getBrightness(): Float {
    return window.attributes.screenBrightness
}

fun Activity.setBrightness(brightness: Float) {
    // The changed attributes are assigned back because the window applies new layout params only
    // on that assignment.
    window.attributes.apply {
        screenBrightness = brightness
        window.attributes = this
    }
}
