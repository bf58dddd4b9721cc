// Part of the phone stand-in: the pictures on the phone, as MediaStore lists them to apps, and the
// user's leave to read them.
package jaltavo.com.mojikvadrati.stubs.phone

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

object PhonePictures {

    /** Name and colour of each picture, oldest first. */
    private val pictures = listOf("morje.png" to 0x1E88E5, "gozd.png" to 0x43A047, "sonce.png" to 0xFDD835)

    private val files = ArrayList<File>()

    /** Puts the pictures in the phone's Pictures folder and lets MediaStore list them. */
    fun put() {
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        files.clear()
        pictures.forEach { (name, colour) ->
            val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
            image.graphics.apply { color = java.awt.Color(colour); fillRect(0, 0, 64, 48) }
            files.add(File(folder, name).apply { ImageIO.write(image, "png", this) })
        }
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** MediaStore's images: id, name and path of each picture, newest first. */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)).apply {
                files.withIndex().reversed().forEach { (index, file) -> addRow(arrayOf<Any>(index + 1L, file.name, file.path)) }
            }

        override fun getType(uri: Uri): String = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
