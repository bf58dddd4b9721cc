/*
 * Binds one estate to a card view and reports taps to the OnEstateListener. The constructor wires
 * a card click and a favourite click, and fixes the card width at 80% of the screen. setData must
 * run before any tap, because both handlers read the lateinit estate. Favourite state is loaded
 * into isFavourite from the estate on each bind, then flipped on tap, written back to the estate
 * and reported with its id.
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.helpers.extensions.getSpannedHtml
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener

class HomeEstateViewHolder(itemView: View, private val onEstateListener: OnEstateListener) :
    RecyclerView.ViewHolder(itemView) {

    private lateinit var estate: Estate
    private var isFavourite = false
    /**
     * Spinner shown while Glide loads. It is built on first bind, started at once and reused for
     * this holder's later binds.
     */
    private val circularProgressDrawable by lazy {
        CircularProgressDrawable(itemView.context).apply {
            strokeWidth = 5f
            centerRadius = 30f
            val color = ContextCompat.getColor(
                itemView.context,
                R.color.colorAccentPrimary
            )
            // BlendModeColorFilter exists only from API 29 (Q); older devices use the PorterDuff
            // overload, and both tint the spinner with the accent colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
            start()
        }
    }

    init {
        itemView.setOnClickListener {
            // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no longer bound to
            // an adapter position.
            onEstateListener.onEstateSelected(
                estate,
                adapterPosition,
                itemView.findViewById(R.id.ivEstate)
            )
        }

        itemView.findViewById<ConstraintLayout>(R.id.containerFavourite).setOnClickListener {
            // The icon is updated before the listener call, so the heart changes whether or not
            // the listener's work succeeds.
            isFavourite = !isFavourite

            if (isFavourite) {
                itemView.findViewById<TextView>(R.id.tvIconFavourite).text =
                    itemView.context.getString(R.string.fa_heart)
            } else {
                itemView.findViewById<TextView>(R.id.tvIconFavourite).text =
                    itemView.context.getString(R.string.fa_heart_o)
            }

            // Needed because setData reloads isFavourite from estate.isfavorite; without it,
            // scrolling away and back would restore the old heart.
            estate.isfavorite = isFavourite
            onEstateListener.onFavouriteClick(estate.id, isFavourite)
        }

        //Item takes 80% of the screen width
        val metrics = DisplayMetrics()
        (itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            metrics
        )
        val width = metrics.widthPixels
        val layoutParams =
            itemView.layoutParams
        // For example, a 1080 px wide display gives 864 px cards. The width is set once here and
        // not on rebinds.
        val item_width = (width * 0.8).toInt() //Showing only part of next item to scroll
        layoutParams.width = item_width
        itemView.layoutParams = layoutParams
    }

    fun setData(estate: Estate) {
        this.estate = estate

        Glide.with(itemView)
            .load(
                if (estate.photo?.getOrNull(0)?.thumbnail?.listPortal != null) {
                    estate.photo!![0].thumbnail.listPortal
                } else {
                    R.drawable.no_photo
                }
            )
            .thumbnail(0.5f)
            .placeholder(circularProgressDrawable)
            .into(itemView.findViewById(R.id.ivEstate))

        itemView.findViewById<TextView>(R.id.tvPrice).text = estate.priceCorrectText
        itemView.findViewById<TextView>(R.id.tvText).text = estate.locationText
        itemView.findViewById<TextView>(R.id.tvSummary).text =  estate.dataExposed.getSpannedHtml()

        // Holders are reused, so without this reset a recycled card would keep the previous
        // estate's heart.
        isFavourite = estate.isfavorite

        if (isFavourite) {
            itemView.findViewById<TextView>(R.id.tvIconFavourite).text =
                itemView.context.getString(R.string.fa_heart)
        } else {
            itemView.findViewById<TextView>(R.id.tvIconFavourite).text =
                itemView.context.getString(R.string.fa_heart_o)
        }
    }
}
