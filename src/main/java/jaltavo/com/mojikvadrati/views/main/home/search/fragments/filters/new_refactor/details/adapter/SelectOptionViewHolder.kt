/*
 * Row view holder for NewFilterSearchResultAdapter. It shows a RealmLocation as "parent, text" or
 * a RealmCriteria as its text, and turns taps into listener calls. The checkbox is visible only in
 * multi-select mode, where a tap flips it and reports onResultAdd or onResultRemove according to
 * the new state. In single-select mode a tap reports onResultClicked with the row position. The
 * adapter assigns item before setChecked on each bind, and assigning item also refreshes the
 * label.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.details.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener

class SelectOptionViewHolder(
 itemView: View,
 multiSelect: Boolean,
 private val clickListener: OnSearchResultListener)
    : RecyclerView.ViewHolder(itemView) {
    /**
     * Assigning this rewrites tvText: parentText "A" with text "B" shows "A, B", and an empty
     * parentText shows just "B". Other RealmObject types are stored but leave the label unchanged.
     */
    var item: RealmObject? = null
        set(value) {
            field = value
            if (value is RealmLocation) {
                if (!value.parentText.isEmpty())
                    itemView.findViewById<TextView>(R.id.tvText).text = value.parentText + ", " + value.text
                else
                    itemView.findViewById<TextView>(R.id.tvText).text = value.text
            }
            if (value is RealmCriteria) {
                itemView.findViewById<TextView>(R.id.tvText).text = value.text
            }
        }
    init {
        itemView.findViewById<CheckBox>(R.id.cbSelect).visibility = if (multiSelect) View.VISIBLE else View.GONE
        itemView.setOnClickListener {
            if (item != null) {
                item?.let {
                    if (multiSelect) {
                        // The checkbox is toggled first and its new state is read back, so add or
                        // remove follows what the user now sees.
                        setChecked(!itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked)

                        if (itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked)
                            clickListener.onResultAdd(it)
                        else
                            clickListener.onResultRemove(it)
                    } else {
                        clickListener.onResultClicked(it, adapterPosition)
                    }
                }
            }
        }
    }

    fun setChecked(isChecked: Boolean) {
        itemView.findViewById<CheckBox>(R.id.cbSelect).isChecked = isChecked
    }
}
