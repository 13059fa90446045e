/*
 * Reads and writes a named preferences file. Booleans are stored as booleans and every other value
 * as its toString, so an Int of 5 reads back as "5". clearSpValue empties the whole file.
 */
package com.welvovel.base.util

import android.content.Context

/**
 * SharedPreferences 读写，类型由默认值决定
 */
fun getSpValue(name: String, context: Context, key: String, default: Any): Any {
    val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    return when (default) {
        is Boolean -> sp.getBoolean(key, default)
        else -> sp.getString(key, default.toString()) ?: default
    }
}

fun putSpValue(name: String, context: Context, key: String, value: Any) {
    val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        else -> editor.putString(key, value.toString())
    }
    editor.apply()
}

fun clearSpValue(name: String, context: Context) {
    context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()
}
