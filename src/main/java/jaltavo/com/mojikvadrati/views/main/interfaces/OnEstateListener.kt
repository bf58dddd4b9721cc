/*
 * Callbacks from an estate list: selecting an estate also passes its adapter position and image
 * view, while ad clicks and favourite toggles are reported separately.
 */
package jaltavo.com.mojikvadrati.views.main.interfaces

import android.widget.ImageView

import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate

interface OnEstateListener {

    fun onEstateSelected(
        estate: Estate,
        adapterPosition: Int,
        ivEstate: ImageView
    )

    fun onAdClick(content: Data)

    fun onFavouriteClick(estateID: String, isFavourite: Boolean)
}
