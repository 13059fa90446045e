/*
 * Wraps a typed payload with an integer status code and a String message.
 */
package com.welvovel.base.api

data class ApiResult4<T>(val status: Int,
                         val msg: String,
                         val data: T)
{
    fun apiData(): T = data
}
