/*
 * Backs the fixed first row of the saved-filters list. Tapping anywhere on the row calls
 * onAddFilterClicked on the listener, and no filter data is bound to it.
 */
package jaltavo.com.mojikvadrati.views.main.forMe.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.general.interfaces.OnFilterListener

class AddNewFilterViewHolder(itemView: View, private val onFilterListener: OnFilterListener) :
    RecyclerView.ViewHolder(itemView) {

    lateinit var filter: MyFilter

    init {
        itemView.setOnClickListener {
            onFilterListener.onAddFilterClicked()
        }
    }

}
