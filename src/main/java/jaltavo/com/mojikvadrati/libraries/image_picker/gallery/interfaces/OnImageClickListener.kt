/*
 * Receives the adapter position of a tapped gallery image.
 */
package jaltavo.com.mojikvadrati.libraries.image_picker.gallery.interfaces

interface OnImageClickListener {
    fun onImageClick(position: Int)
}
