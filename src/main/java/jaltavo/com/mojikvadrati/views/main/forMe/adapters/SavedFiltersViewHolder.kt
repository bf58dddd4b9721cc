/*
 * Shows one saved filter as a row with its name and a colored tile. setData must run before the
 * row is tapped, because the click handler passes the stored filter to onFilterClicked.
 */
package jaltavo.com.mojikvadrati.views.main.forMe.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.general.interfaces.OnFilterListener

class SavedFiltersViewHolder(itemView: View, private val onFilterListener: OnFilterListener) :
    RecyclerView.ViewHolder(itemView) {

    private lateinit var filter: MyFilter

    init {
        itemView.setOnClickListener {
            onFilterListener.onFilterClicked(filter)
        }
    }

    fun setData(myFilter: MyFilter) {
        filter = myFilter
        itemView.findViewById<TextView>(R.id.tvText).text = myFilter.name

        // Cycle through the rainbow colors, skipping the "add filter" row at position 0
        itemView.context.resources.getIntArray(R.array.rainbow).apply {
            // Example: with 7 colors, the row at layout position 8 holds filter index 7 and gets
            // color 7 % 7 = 0, so the first color repeats.
            itemView.findViewById<ImageView>(R.id.ivEstate).setBackgroundColor(this[(layoutPosition - 1) % size])
        }
    }

}
