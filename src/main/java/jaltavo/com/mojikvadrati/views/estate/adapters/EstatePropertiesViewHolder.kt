/*
 * Fills one row for the horizontal layout, taking the icon from correctIcon() and the label from
 * text. The views are looked up again on every bind.
 */
package jaltavo.com.mojikvadrati.views.estate.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstatePropertyItem

class EstatePropertiesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setData(property: EstatePropertyItem) {
        itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(property.correctIcon())
        itemView.findViewById<TextView>(R.id.tvProperty).text = property.text
    }
}
