/*
 * Binds one new-building project to a card and forwards taps to OnNewBuildingsGroupListener with
 * the item, its adapter position and its image view. The constructor sets the click handler and
 * fixes the card width at 80% of the screen. setData stores the item that handler reads, so it
 * must run before any tap.
 */
package jaltavo.com.mojikvadrati.views.main.home.adapters

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.helpers.extensions.getSpannedHtml
import jaltavo.com.mojikvadrati.views.main.home.listeners.OnNewBuildingsGroupListener

class HomeNewBuildingsViewHolder(itemView: View, private val onEstateListener: OnNewBuildingsGroupListener) :
    RecyclerView.ViewHolder(itemView) {

    private lateinit var estate: NewBuildingsResponse.NewBuilding
    private val circularProgressDrawable by lazy {
        CircularProgressDrawable(itemView.context).apply {
            strokeWidth = 5f
            centerRadius = 30f
            val color = ContextCompat.getColor(
                itemView.context,
                R.color.colorAccentPrimary
            )
            // BlendModeColorFilter needs API 29 (Q); earlier devices take the PorterDuff path with
            // the same accent tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
            start()
        }
    }

    init {
        itemView.setOnClickListener { onEstateListener.newBuildingSelected(estate, adapterPosition, itemView.findViewById(R.id.ivEstate)) }

        //Item takes 80% of the screen width
        val metrics = DisplayMetrics()
        (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            metrics
        )
        val width = metrics.widthPixels
        val layoutParams =
            itemView.layoutParams
        // For example, a 720 px wide display gives 576 px cards.
        val item_width = (width * 0.8).toInt() //Showing only part of next item to scroll
        layoutParams.width = item_width
        itemView.layoutParams = layoutParams
    }

    fun setData(estate: NewBuildingsResponse.NewBuilding) {
        this.estate = estate

        // An empty photo list gives null here. A missing listPortalP thumbnail also leads to a
        // null model for Glide, and unlike the estate card no no_photo drawable is substituted.
        val firstPhoto = estate.photo.firstOrNull()

        Glide.with(itemView)
            .load(firstPhoto?.thumbnail?.listPortalP)
            .thumbnail(0.5f)
            .placeholder(circularProgressDrawable)
            .into(itemView.findViewById(R.id.ivEstate))

        itemView.findViewById<TextView>(R.id.tvName).text = estate.projectNm
        // location passes through getSpannedHtml, just as dataExposed does on the estate card.
        itemView.findViewById<TextView>(R.id.tvSummary).text = estate.location.getSpannedHtml()
    }
}
