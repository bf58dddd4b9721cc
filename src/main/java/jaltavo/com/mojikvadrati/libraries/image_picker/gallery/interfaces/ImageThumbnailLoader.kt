package jaltavo.com.mojikvadrati.libraries.image_picker.gallery.interfaces

import android.widget.ImageView

/**
 * Loads the picture at imageUrl into iv as a square thumbnail of dimension pixels.
 */
interface ImageThumbnailLoader {
    fun loadImageThumbnail(iv: ImageView, imageUrl: String, dimension: Int)
}
