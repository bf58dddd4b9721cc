/*
 * Binds one option row and turns taps on it into calls on the shared OnSearchResultListener. Taps
 * do nothing until setData has stored an item. For locations shown with children, the row builds a
 * nested list of those children and passes on the already-selected list and the current search
 * text.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.realm.RealmObject
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener

class SelectOptionViewHolder(itemView: View, multiSelect: Boolean, private val listener: OnSearchResultListener): RecyclerView.ViewHolder(itemView) {

    /**
     * Stays null until setData runs, and the click handler ignores taps while it is null.
     */
    var item: RealmObject? = null

    init {
        itemView.findViewById<CheckBox>(R.id.cbSelect).visibility = if (multiSelect) View.VISIBLE else View.GONE

        itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            item?.apply {
                // In multi-select mode the checkbox is flipped first, and the listener is told add
                // or remove from its new state; otherwise the row's adapter position is reported
                // as a single pick.
                if (multiSelect) {
                    setChecked(!itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked)
                    if (itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked) {
                        listener.onResultAdd(this)
                    }
                    else {
                        listener.onResultRemove(this)
                    }
                }
                else {
                    listener.onResultClicked(this, adapterPosition)
                }
            }
        }
    }

    fun setChecked(value: Boolean) {
        itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked = value
    }

    fun setData(item: RealmObject, shouldShowChildren: Boolean, searchText: String, alreadySelectedList: List<*>?) {
        this.item = item
        if (item is RealmLocation) {
            if (shouldShowChildren) {
                val children = RealmHelper.instance.getLocationsFromParent(item.parentID, item.id)
                // A row with children gets " - " and the all_locations string after its text; a
                // row without children shows its text trimmed.
                if (children.isNotEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvText).text = item.text + " - " + itemView.context.getString(
                        R.string.all_locations)
                }
                else {
                    itemView.findViewById<TextView>(R.id.tvText).text = item.text?.trim()
                }

                // The nested adapter always gets multi-select true, whatever this row uses, and it
                // filters by the parent's query only when that query is non-empty.
                val childAdapter = SelectChildrenOptionAdapter(children, true, listener, alreadySelectedList)
                itemView.findViewById<RecyclerView>(R.id.rvResults).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                itemView.findViewById<RecyclerView>(R.id.rvResults).adapter = childAdapter

                if (searchText.isNotEmpty()) {
                    childAdapter.filterLocations(searchText)
                }
            }
            else {
                itemView.findViewById<TextView>(R.id.tvText).text = item.text
                // When children are not shown, the label is the untrimmed text and the nested list
                // is hidden.
                itemView.findViewById<RecyclerView>(R.id.rvResults).visibility = View.GONE
            }
        }
        // A criteria row sets only its label and leaves the nested list as it is.
        if (item is RealmCriteria) {
            itemView.findViewById<TextView>(R.id.tvText).text = item.text
        }
    }
}
