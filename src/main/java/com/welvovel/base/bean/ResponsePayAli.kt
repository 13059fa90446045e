/*
 * Flat payment record; totalFee is a string, so callers must parse amounts.
 */
package com.welvovel.base.bean

data class ResponsePayAli(var status:Int, var channel:String, var title:String,
                          var totalFee:String, var billNo:String, var pay_link:String)
