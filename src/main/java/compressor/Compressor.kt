package compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Scales an image down to fit maxwidth by maxhight and saves it as a JPEG of the given quality
 * under the app's cache directory, keeping the file name. The upload service sends the result in
 * place of a large original.
 */
class Compressor(private val context: Context) {
    var maxwidth = 612f
    var maxhight = 816f
    var quality = 80

    fun compressFromFile(file: File, fileName: String): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize(bounds) }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            ?: throw IllegalArgumentException("not an image: $file")
        return write(bitmap, fileName)
    }

    fun compressFromUri(uri: Uri, fileName: String): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize(bounds) }
        val bitmap = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, options)
        } ?: throw IllegalArgumentException("not an image: $uri")
        return write(bitmap, fileName)
    }

    /** The largest power of two that keeps the decoded image at least as big as the limits. */
    private fun sampleSize(bounds: BitmapFactory.Options): Int {
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxwidth && bounds.outHeight / (sample * 2) >= maxhight) {
            sample *= 2
        }
        return sample
    }

    private fun write(decoded: Bitmap, fileName: String): File {
        val ratio = minOf(1f, maxwidth / decoded.width, maxhight / decoded.height)
        val bitmap = if (ratio < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * ratio).toInt(), (decoded.height * ratio).toInt(), true)
        } else decoded
        val directory = File(context.cacheDir, "compressed").apply { mkdirs() }
        val out = File(directory, fileName)
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return out
    }
}
