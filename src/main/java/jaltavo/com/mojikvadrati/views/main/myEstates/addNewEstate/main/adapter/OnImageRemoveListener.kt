/*
 * Callback that reports which selected image to remove, with an optional adapter position.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main.adapter

import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image

interface OnImageRemoveListener {
    fun onImageRemove(image: Image, position: Int? = null)
}
