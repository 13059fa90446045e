/*
 * Bundles six mutable string fields, including timestamp and sign, into a data class compared by
 * value.
 */
package com.welvovel.base.bean

data class PayBean (
    var appid: String,
    var partnerid: String,
    var prepayid: String,
    var noncestr: String,
    var timestamp: String,
    var sign: String
)
