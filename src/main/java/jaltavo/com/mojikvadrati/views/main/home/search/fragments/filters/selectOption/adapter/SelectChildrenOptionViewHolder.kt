/*
 * Row view holder for SelectChildrenOptionAdapter. setData stores the object and writes its label,
 * while init hides the checkbox unless multi-select is on and wires row taps to the listener. In
 * multi-select mode a tap toggles the checkbox and reports onResultAdd or onResultRemove by its
 * new state; otherwise it reports onResultClicked with adapterPosition. Taps before the first
 * setData do nothing, because item is still null.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener

class SelectChildrenOptionViewHolder(
 itemView: View,
 multiSelect: Boolean,
 private val clickListener: OnSearchResultListener)
    : RecyclerView.ViewHolder(itemView) {
    /**
     * Set through setData; assigning it directly changes what taps report without updating the
     * label.
     */
    var item: RealmObject? = null
    init {
        itemView.findViewById<CheckBox>(R.id.cbSelect).visibility = if (multiSelect) View.VISIBLE else View.GONE
        itemView.setOnClickListener {
            if (item != null){
                item?.let {
                    if (multiSelect) {
                        setChecked(!itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked)

                        if (itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked)
                            clickListener.onResultAdd(it)
                        else
                            clickListener.onResultRemove(it)
                    } else {
                        // adapterPosition is the row's place in the adapter's current
                        // shownItemList, which after filtering differs from its index in items.
                        clickListener.onResultClicked(it, adapterPosition)
                    }
                }
            }
        }
    }

    fun setChecked(isChecked: Boolean) {
        itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked = isChecked
    }

    fun setData(item: RealmObject) {
        this.item = item
        if (item is RealmLocation) {
            // A non-empty parentText gives "parent, text", otherwise the text alone. A
            // RealmCriteria shows its text, and other types keep the previous label.
            if (item.parentText.length == 0)
                itemView.findViewById<TextView>(R.id.tvText).text =  item.text
            else
                itemView.findViewById<TextView>(R.id.tvText).text =  item.parentText + ", " + item.text
        }
        if (item is RealmCriteria) {
            itemView.findViewById<TextView>(R.id.tvText).text =  item.text
        }
    }
}
