/*
 * Wraps a PayBean result with a message string and integer code.
 */
package com.welvovel.base.bean

data class ResponsePay(var info: PayBean, var msg:String, var code:Int)
