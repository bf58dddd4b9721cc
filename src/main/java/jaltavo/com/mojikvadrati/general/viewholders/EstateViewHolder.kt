/*
 * Binds an Estate to a list row that shows either an ad image or the estate card with price,
 * location, summary and a favourite toggle. The constructor wires clicks once, and setData swaps
 * in the current estate on each bind. The click handlers read the estate field, so setData must
 * run before any click. Favourite state lives both in isFavourite and in estate.isfavorite, and
 * each toggle updates both and then notifies the listener with the estate id.
 */
package jaltavo.com.mojikvadrati.general.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.helpers.extensions.spannedHtml
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener

class EstateViewHolder(itemView: View, private val onEstatePagingListener: OnEstateListener, isFavouriteEnabled: Boolean) : RecyclerView.ViewHolder(itemView) {

    /**
     * Replaced on every setData call, so the click handlers set up in init always act on the row's
     * current estate.
     */
    private lateinit var estate: Estate

    init {
        // Only reachable when the ad image is visible, which setData allows only when adData is
        // non-null.
        itemView.findViewById<ImageView>(R.id.adsImageView).setOnClickListener {
            onEstatePagingListener.onAdClick(estate.adData!!)
        }
        itemView.setOnClickListener {
            onEstatePagingListener.onEstateSelected(
                estate,
                adapterPosition,
                itemView.findViewById(R.id.ivEstate)
            )
        }

        // When favourites are off, the container is hidden and gets no listener, so
        // favouriteClicked can never run.
        if (!isFavouriteEnabled) itemView.findViewById<ConstraintLayout>(R.id.containerFavourite).visibility = View.GONE
        else itemView.findViewById<ConstraintLayout>(R.id.containerFavourite).setOnClickListener {
            favouriteClicked()
        }
    }

    /**
     * Mirrors estate.isfavorite for the bound row; setData copies it in for non-ad rows.
     */
    private var isFavourite = false

    private fun favouriteClicked() {

        // Flips the state first, so the icon, the model and the listener all get the new value,
        // for example false becomes true, shows fa_heart and reports true.
        isFavourite = !isFavourite

        if (isFavourite) {
            itemView.findViewById<TextView>(R.id.tvIconFavourite).text = itemView.context.getString(R.string.fa_heart)
        }
        else {
            itemView.findViewById<TextView>(R.id.tvIconFavourite).text = itemView.context.getString(R.string.fa_heart_o)
        }

        // Writing back to the model keeps the icon right when a recycled holder rebinds this
        // estate.
        estate.isfavorite = isFavourite
        onEstatePagingListener.onFavouriteClick(estate.id, isFavourite)
    }

    fun setData(estate: Estate) {

        this.estate = estate

        // A non-null adData turns the row into an ad: the estate card is hidden and only the ad
        // image is shown.
        if (estate.adData != null) {
            // AD
            itemView.findViewById<ConstraintLayout>(R.id.container).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.adsImageView).visibility = View.VISIBLE

            Glide.with(itemView)
                .load(estate.adData!!.image)
                .into(itemView.findViewById(R.id.adsImageView))

        } else {
            // NO AD
            itemView.findViewById<ConstraintLayout>(R.id.container).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.adsImageView).visibility = View.GONE

            // Uses the first photo's listPortal thumbnail, or the no_photo drawable when there are
            // no photos or that URL is null; thumbnail(0.1f) shows a tenth-size preview while the
            // full image loads.
            Glide.with(itemView)
                .load(if (estate.photo?.getOrNull(0)?.thumbnail?.listPortal != null) estate.photo!![0].thumbnail?.listPortal else R.drawable.no_photo)
                .thumbnail(0.1f)
                .into(itemView.findViewById(R.id.ivEstate))

            itemView.findViewById<TextView>(R.id.tvPrice).text = estate.priceCorrectText
            itemView.findViewById<TextView>(R.id.tvText).text = estate.locationText
            itemView.findViewById<TextView>(R.id.tvSummary).text = estate.dataExposed.spannedHtml

            // Reset from the model on every bind, because a recycled holder may still hold the
            // previous row's state.
            isFavourite = estate.isfavorite

            if (isFavourite) itemView.findViewById<TextView>(R.id.tvIconFavourite).text = itemView.context.getString(R.string.fa_heart)
            else itemView.findViewById<TextView>(R.id.tvIconFavourite).text = itemView.context.getString(R.string.fa_heart_o)
        }
    }
}
