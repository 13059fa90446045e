/*
 * Holds one banner entry: an id, image source and link target.
 */
package com.welvovel.base.bean

data class BannerBean(
    var id: String,
    var imgSrc: String,
    var href: String,
)
