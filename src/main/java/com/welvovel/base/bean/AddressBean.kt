package com.welvovel.base.bean

import java.io.Serializable

/**
 * Serializable, so every field type must stay serializable; default is 1 only for the default
 * address.
 */
data class AddressBean(
    var id: String,//	1
    var truename: String,//	收货人姓名
    var mobile: String,
    var phone: String,
    var province_id: String,//	省ID
    var province_name: String,//	省名称
    var city_id: String,//	市ID
    var city_name: String,//	市名称
    var area_id: String,//	区ID
    var area_name: String,//	区名称
    var address: String,//	详细地址
    var default: Int//	0 -- 非默认   1 -- 默认
) : Serializable
