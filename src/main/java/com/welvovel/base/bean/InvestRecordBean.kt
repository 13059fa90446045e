/*
 * Holds one investment record as fifteen non-null strings, so amounts, statuses and times all stay
 * text.
 */
package com.welvovel.base.bean

/**
 * Every field needs a value at construction, and unlike the other beans shown, this class does not
 * implement Serializable.
 */
data class InvestRecordBean(
    var order_no :String,
    var title :String,
    var money :String,
    var purpose :String,
    var yuemn :String,
    var pledge :String,
    var paytype :String,
    var update_time :String,
    var create_time :String,
    var apply_time :String,
    var status  :String,
    var pro :String,
    var pay_type  :String,
    var desc :String,
    var time :String
)
