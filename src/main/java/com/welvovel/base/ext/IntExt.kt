package com.welvovel.base.ext

import com.welvovel.base.App
import com.welvovel.base.util.dpToPx
import com.welvovel.base.util.pxToDp

/**
 * dp转换为px
 */
fun Int.toPx() = dpToPx(App.instance, this.toFloat())

/**
 * dp转换为px
 */
fun Int.toIntPx() = dpToPx(App.instance, this.toFloat()).toInt()

/**
 * px转换为dp
 */
fun Int.toDp() = pxToDp(App.instance, this.toFloat())

/**
 * px转换为dp
 */
fun Int.toIntDp() = pxToDp(App.instance, this.toFloat()).toInt()
