/*
 * Wraps a typed payload with an integer result code and a String message.
 */
package com.welvovel.base.api

data class ApiResult<T>(val result: Int,
                        val msg: String,
                        val data: T)
{
    fun apiData(): T = data
}
