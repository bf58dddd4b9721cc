/*
 * Binds each URL in images to a row whose image height is set to the screen width, hands the
 * loading to the injected ImageThumbnailLoader, and reports taps to the caller's
 * OnImageClickListener.
 */
package jaltavo.com.mojikvadrati.libraries.gallery.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.libraries.image_picker.gallery.interfaces.ImageThumbnailLoader
import jaltavo.com.mojikvadrati.libraries.image_picker.gallery.interfaces.OnImageClickListener

/**
 * One square picture per row, as wide as the screen. The pictures are drawn by the
 * imageThumbnailLoader, and a tap reports the row's position.
 */
class ImageGalleryAdapter(
    private val images: List<String>,
    private val onImageClickListener: OnImageClickListener,
    private val imageThumbnailLoader: ImageThumbnailLoader
) : RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder>() {

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_gallery, parent, false))
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Screen width in pixels, used both as the row height and as the size given to the loader,
        // e.g. 1080 on a screen 1080 pixels wide.
        val dimension = holder.itemView.resources.displayMetrics.widthPixels
        holder.ivImage.layoutParams.height = dimension
        imageThumbnailLoader.loadImageThumbnail(holder.ivImage, images[position], dimension)
        // bindingAdapterPosition is read at tap time rather than captured from position, so it
        // stays right after rows move; it is RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        holder.ivImage.setOnClickListener { onImageClickListener.onImageClick(holder.bindingAdapterPosition) }
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so rebinding does not search the view tree again.
         */
        val ivImage: ImageView = itemView.findViewById(R.id.ivImage)
    }
}
