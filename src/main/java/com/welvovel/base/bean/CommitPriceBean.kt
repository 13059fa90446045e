/*
 * Holds a record of five string fields, including unit price and number, and is Java-serializable.
 */
package com.welvovel.base.bean

import java.io.Serializable

data class CommitPriceBean(var uid:String, var nickName:String, var unitPrice:String, var number:String, var time:String) : Serializable
