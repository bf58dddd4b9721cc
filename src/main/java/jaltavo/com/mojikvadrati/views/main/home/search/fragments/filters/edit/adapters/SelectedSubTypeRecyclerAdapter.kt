/*
 * Shows the selected criteria entries, one per row. Emptying and removing change the passed-in
 * list in place and then redraw every row.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria

class SelectedSubTypeRecyclerAdapter(
    var items: MutableList<RealmCriteria>,
    private val listener: (RealmCriteria) -> Unit
) :
    RecyclerView.Adapter<SelectedSubTypeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedSubTypeViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_subtype_selected, parent, false)
        return SelectedSubTypeViewHolder(view, listener)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: SelectedSubTypeViewHolder, position: Int) {
        // Assigning the item runs the holder's setter, which writes the row text.
        viewHolder.item = items[position]
    }

    fun emptyList() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeItem(subType: RealmCriteria) {
        // Matches by equality and drops only the first match. An unmatched value leaves the list
        // unchanged but still triggers a redraw.
        items.remove(subType)
        notifyDataSetChanged()
    }

}
