// Stand-in for Matisse (com.zhihu.matisse): only the members this app calls.
package com.zhihu.matisse

import java.util.EnumSet

/** A kind of file the picker may offer, by its MIME type. */
enum class MimeType(val mimeTypeName: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    companion object {
        fun ofImage(): Set<MimeType> = EnumSet.of(JPEG, PNG, GIF, BMP, WEBP)
    }
}
