package com.welvovel.base.bean

/**
 * Not Serializable, unlike IdenBean; both strings are non-null and required.
 */
data class ImageBean(
    var img: String,
    var url_image: String
)
