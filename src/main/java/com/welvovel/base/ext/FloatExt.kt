package com.welvovel.base.ext

import com.welvovel.base.App
import com.welvovel.base.util.dpToPx
import com.welvovel.base.util.pxToDp

/**
 * dp转换为px
 */
fun Float.toPx() = dpToPx(App.instance, this)

/**
 * dp转换为px
 */
fun Float.toIntPx() = dpToPx(App.instance, this).toInt()

/**
 * px转换为dp
 */
fun Float.toDp() = pxToDp(App.instance, this)

/**
 * px转换为dp
 */
fun Float.toIntDp() = pxToDp(App.instance, this).toInt()
