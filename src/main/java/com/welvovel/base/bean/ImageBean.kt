package com.welvovel.base.bean

import java.io.Serializable

/**
 * Both strings are non-null and required.
 */
data class ImageBean(
    var img: String,
    var url_image: String
) : Serializable
