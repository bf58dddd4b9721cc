/*
 * Backs a RecyclerView of picked images with a mutable list shared by reference with the caller.
 * Each row is a SelectedImageViewHolder wired to the same remove listener, and removing or
 * clearing changes that list before the view is notified.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image

class SelectedImagesAdapter(var items: MutableList<Image>, private val listener: OnImageRemoveListener) : RecyclerView.Adapter<SelectedImageViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelectedImageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_image_selected, parent, false),
        listener
    )

    override fun onBindViewHolder(viewHolder: SelectedImageViewHolder, position: Int) {
        viewHolder.image = items[position]
    }

    fun emptyList() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Removes the image by equality, then uses the position for an animated removal. A null
     * position falls back to a full refresh.
     */
    fun remove(image: Image, position: Int?) {
        items.remove(image)
        if (position != null) {
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount)
        } else {
            notifyDataSetChanged()
        }
    }
}
