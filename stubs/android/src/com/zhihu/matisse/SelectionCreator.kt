// Stand-in for Matisse (com.zhihu.matisse.SelectionCreator): only the members this app calls.
package com.zhihu.matisse

import android.content.Intent
import com.zhihu.matisse.engine.impl.GlideEngine

/**
 * Options of one pick. Only the MIME types and the maximum count apply to the system picker; the
 * options about Matisse's own screen (counting badges, orientation, thumbnails, preview) are accepted
 * and have no effect.
 */
class SelectionCreator internal constructor(private val matisse: Matisse, private val mimeTypes: Set<MimeType>) {

    private var maxSelectable = 1

    fun countable(countable: Boolean): SelectionCreator = this

    fun maxSelectable(maxSelectable: Int): SelectionCreator {
        this.maxSelectable = maxSelectable
        return this
    }

    fun restrictOrientation(orientation: Int): SelectionCreator = this

    fun thumbnailScale(scale: Float): SelectionCreator = this

    fun imageEngine(imageEngine: GlideEngine): SelectionCreator = this

    fun showPreview(showPreview: Boolean): SelectionCreator = this

    /** Opens the picker; the activity or fragment gets the result in onActivityResult with [requestCode]. */
    fun forResult(requestCode: Int) {
        Matisse.maxSelectable = maxSelectable
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.mimeTypeName }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        matisse.startForResult(intent, requestCode)
    }
}
