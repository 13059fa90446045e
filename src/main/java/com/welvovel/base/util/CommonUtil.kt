/*
 * Process, theme and unit helpers, all based on the context or process state they are given.
 */
package com.welvovel.base.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate

/**
 * 是否为主进程
 */
fun isMainProcess(context: Context): Boolean {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Finds this process by pid among the running app processes; the list itself may be null.
    val name = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    // When no entry matches, the process counts as the main one.
    return name == null || name == context.packageName
}

/**
 * 设置夜间模式
 */
fun setNightMode(night: Boolean) {
    AppCompatDelegate.setDefaultNightMode(
        if (night) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    )
}

/**
 * For example, 16 dp at density 2.0 gives 32 px, and pxToDp divides by the same density to reverse
 * it.
 */
fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

fun pxToDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density
