/*
 * Multiplies seconds by 1000 for Date's milliseconds and formats in the device's default time
 * zone.
 */
package com.welvovel.base.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * 秒级时间戳转为 yyyy-MM-dd HH:mm
     */
    fun transToString(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time * 1000))
}
