// Stand-in for CompressHelper (com.nanchen.compresshelper.CompressHelper): only the members this app calls.
package com.nanchen.compresshelper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import kotlin.math.roundToInt

/**
 * Shrinks images for upload: decodes with a power-of-two sample size, scales to fit within
 * [MAX_WIDTH] x [MAX_HEIGHT], turns it upright by its EXIF orientation, and writes it as a JPEG into
 * the cache dir.
 */
class CompressHelper private constructor(context: Context) {

    private val cacheDir = File(context.applicationContext.cacheDir, "compress")

    /** Returns the compressed copy, or [file] itself if it cannot be decoded as an image. */
    fun compressToFile(file: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return file
        val scale = minOf(MAX_WIDTH.toFloat() / bounds.outWidth, MAX_HEIGHT.toFloat() / bounds.outHeight, 1f)
        // Decodes at the smallest power-of-two fraction that is still no smaller than the target.
        var sampleSize = 1
        while (sampleSize * 2 * scale <= 1f) sampleSize *= 2
        val decoded = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return file
        val width = (bounds.outWidth * scale).roundToInt().coerceAtLeast(1)
        val height = (bounds.outHeight * scale).roundToInt().coerceAtLeast(1)
        val scaled = if (decoded.width > width) {
            Bitmap.createScaledBitmap(decoded, width, height, true).also { if (it !== decoded) decoded.recycle() }
        } else decoded
        val bitmap = upright(scaled, file)
        cacheDir.mkdirs()
        val out = File.createTempFile(file.nameWithoutExtension.padEnd(3, '_'), ".jpg", cacheDir)
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return out
    }

    private fun upright(bitmap: Bitmap, file: File): Bitmap {
        val degrees = when (ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            .also { if (it !== bitmap) bitmap.recycle() }
    }

    companion object {
        private const val MAX_WIDTH = 720
        private const val MAX_HEIGHT = 960
        private const val QUALITY = 80

        fun getDefault(context: Context): CompressHelper = CompressHelper(context)
    }
}
