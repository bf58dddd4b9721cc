/*
 * Binds an Estate to a list row for the user's own estates, with a photo, price, location and
 * summary. Clicks on the row and on the remove control are wired once in the constructor and go to
 * the listener. Both read the estate field, so setData must run before any click.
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
import jaltavo.com.mojikvadrati.general.adapters.MyEstatePagingAdapter
import jaltavo.com.mojikvadrati.helpers.extensions.spannedHtml

class MyEstateViewHolder(itemView: View, private val onEstatePagingListener: MyEstatePagingAdapter.OnMyEstateListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * Swapped on each setData, so the init listeners always act on the currently bound estate.
     */
    private lateinit var estate: Estate

    init {
        itemView.setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects the row's current
            // place in the list.
            onEstatePagingListener.onItemClick(estate, adapterPosition)
        }
        itemView.findViewById<ConstraintLayout>(R.id.containerRemoveEstate).setOnClickListener {
            // Only the estate id is passed on, not the estate or its position.
            onEstatePagingListener.onRemove(estate.id)
        }
    }

    fun setData(estate: Estate) {

        this.estate = estate

        // Falls back to the no_photo drawable when the first photo or its listPortal thumbnail is
        // missing; a tenth-size preview loads first.
        Glide.with(itemView)
            .load(if (estate.photo?.getOrNull(0)?.thumbnail?.listPortal != null) estate.photo!![0].thumbnail?.listPortal else R.drawable.no_photo)
            .thumbnail(0.1f)
            .into(itemView.findViewById<ImageView>(R.id.ivEstate))

        itemView.findViewById<TextView>(R.id.tvPrice).text = estate.priceCorrectText
        itemView.findViewById<TextView>(R.id.tvText).text = estate.locationText
        itemView.findViewById<TextView>(R.id.tvSummary).text = estate.dataExposed.spannedHtml
    }
}
