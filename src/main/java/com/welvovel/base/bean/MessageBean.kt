/*
 * Holds eleven mutable string fields and one Int status in a data class, so copies and equality
 * follow the field values.
 */
package com.welvovel.base.bean

data class MessageBean(
    var sid: String,
    var uid: String,
    var rsid: String,
    var sendid: String,
    var aid: String,
    var pid: String,
    var lyid: String,
    var type: String,
    var status: Int,
    var delmark: String,
    var content: String,
    var time: String,
)
