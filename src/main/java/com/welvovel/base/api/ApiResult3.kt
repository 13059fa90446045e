/*
 * Wraps a typed payload with an integer status code and an info value of any type.
 */
package com.welvovel.base.api

data class ApiResult3<T>(val status: Int,
                         val info: Any,
                         val data: T)
{
    fun apiData(): T = data
}
