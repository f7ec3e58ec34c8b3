package io.cynetro.lifehacks_.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Shrinks a picked image for upload: scaled down by powers of two to at most MAX_SIDE pixels on
 * its longer side and saved as a JPEG in the app's cache folder, whose path is returned.
 */
class CompressImage(private val activity: Activity?) {

    fun compressImage(imageUri: Uri): String {
        val resolver = activity!!.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = resolver.openInputStream(imageUri).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: throw FileNotFoundException("not an image: $imageUri")
        val file = File(activity.cacheDir, "contribution_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file.absolutePath
    }

    companion object {
        private const val MAX_SIDE = 1280
    }
}
