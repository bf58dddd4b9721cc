/*
 * Makes the whole row clickable: any tap on itemView calls onFiltersEditClicked on the listener,
 * if one was given.
 */
package jaltavo.com.mojikvadrati.widgets.appliedFilters.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener

class FiltersViewHolder(itemView: View, onFilterListener: OnAppliedFiltersListener?) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener {
            onFilterListener?.onFiltersEditClicked()
        }
    }

}
