/*
 * Binds one NewBuilding to a row. It shows the project name, the location text passed through
 * getSpannedHtml, and the first photo's thumbnail loaded by Glide behind a tinted spinner
 * placeholder. The click listener is set once and reads the building stored by the latest setData
 * call.
 */
package jaltavo.com.mojikvadrati.general.adapters

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse.NewBuilding
import jaltavo.com.mojikvadrati.helpers.extensions.getSpannedHtml
import jaltavo.com.mojikvadrati.views.main.home.listeners.OnNewBuildingsGroupListener

class NewBuildingsViewHolder(itemView: View, private val onEstateListener: OnNewBuildingsGroupListener) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set on each bind. The click handler reads it at click time, so it reports whichever building
     * is bound to the row at that moment.
     */
    private lateinit var estate: NewBuilding

    init {
        itemView.setOnClickListener { onEstateListener.newBuildingSelected(estate, adapterPosition, itemView.findViewById<ImageView>(R.id.ivEstate)) }
    }

    fun setData(estate: NewBuilding) {
        this.estate = estate
        val drawable = CircularProgressDrawable(itemView.context)
        drawable.setStrokeWidth(5f)
        drawable.centerRadius = 30f
        val color = ContextCompat.getColor(itemView.context, R.color.colorAccentPrimary)
        // BlendModeColorFilter needs API 29 (Q). Older versions use the PorterDuff overload with
        // the same SRC_ATOP tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)

        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        drawable.start()
        with(Glide.with(itemView)) {
            // firstOrNull and the safe calls give a null URL when there are no photos.
            // thumbnail(0.5f) first shows a half-resolution version of the image.
            load(estate.photo.firstOrNull()?.thumbnail?.listPortalP).thumbnail(0.5f).placeholder(drawable).into(itemView.findViewById<ImageView>(R.id.ivEstate))
        }
        itemView.findViewById<TextView>(R.id.tvName).text = estate.projectNm
        itemView.findViewById<TextView>(R.id.tvSummary).text = getSpannedHtml(estate.location)
    }
}
