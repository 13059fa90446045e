/*
 * Holds the fields of an identity document as one Serializable value, so the whole record can be
 * stored or passed as one object.
 */
package com.welvovel.base.bean

import java.io.Serializable

/**
 * Every field is non-null with no default, so callers must supply each one.
 */
data class IdenBean(
    var address: String,
    var birthday: String,
    var gender: String,
    var id_card_number: String,
    var name: String,
    var true_name: String,
    var race: String,
    var type: Int,
    var side: String,
    var issued_by: String,
    var valid_date: String,
    var image_url:String
) : Serializable
