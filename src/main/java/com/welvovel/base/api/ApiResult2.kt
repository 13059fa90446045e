/*
 * Same shape as ApiResult, except that msg can hold a value of any type.
 */
package com.welvovel.base.api

data class ApiResult2<T>(val result: Int,
                        val msg: Any,
                        val data: T)
{
    fun apiData(): T = data
}
