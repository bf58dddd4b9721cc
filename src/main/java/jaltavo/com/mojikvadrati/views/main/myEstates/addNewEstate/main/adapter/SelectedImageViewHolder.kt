/*
 * Binds one picked image into a list row. Assigning image loads its path into the row with Glide,
 * and tapping the remove button passes the bound image and the holder's current layout position to
 * the listener.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image

class SelectedImageViewHolder(itemView: View, private val listener: OnImageRemoveListener) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.findViewById<ImageView>(R.id.ivRemove).setOnClickListener {
            image?.let { listener.onImageRemove(it, layoutPosition) }
        }
    }

    var image: Image? = null
        set(value) {
            // A null assignment is ignored, so the previous image and picture stay in the row.
            value ?: return
            field = value
            Glide.with(itemView.context).load(value.path).into(itemView.findViewById(R.id.ivImage))
        }
}
