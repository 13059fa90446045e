// Stand-in for Matisse (com.zhihu.matisse.Matisse): only the members this app calls. It opens the
// system's picker for the chosen MIME types instead of Matisse's own gallery.
package com.zhihu.matisse

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import java.io.File

/** Where the pick starts; the result goes to that activity's or fragment's onActivityResult. */
class Matisse private constructor(internal val startForResult: (Intent, Int) -> Unit) {

    fun choose(mimeTypes: Set<MimeType>): SelectionCreator = SelectionCreator(this, mimeTypes)

    companion object {
        private var appContext: Context? = null
        internal var maxSelectable = 1

        fun from(activity: Activity): Matisse {
            appContext = activity.applicationContext
            return Matisse(activity::startActivityForResult)
        }

        fun from(fragment: Fragment): Matisse {
            appContext = fragment.requireContext().applicationContext
            @Suppress("DEPRECATION")
            return Matisse(fragment::startActivityForResult)
        }

        /**
         * File paths of the picked files in a result of [SelectionCreator.forResult], at most as
         * many as were allowed. Content that is not a file is copied into the cache dir first.
         */
        fun obtainPathResult(data: Intent?): List<String> {
            if (data == null) return emptyList()
            val uris = ArrayList<Uri>()
            val clipData = data.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) clipData.getItemAt(i).uri?.let { uris.add(it) }
            } else {
                data.data?.let { uris.add(it) }
            }
            return uris.take(maxSelectable).map { toPath(it) }
        }

        private fun toPath(uri: Uri): String {
            if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path!!
            val context = checkNotNull(appContext) { "Matisse.from was not called" }
            val resolver = context.contentResolver
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: "image.jpg"
            val dir = File(context.cacheDir, "matisse").apply { mkdirs() }
            val file = File.createTempFile("pick", "_" + name.replace('/', '_'), dir)
            checkNotNull(resolver.openInputStream(uri)) { "cannot read $uri" }.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            return file.path
        }
    }
}
