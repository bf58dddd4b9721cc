/*
 * Binds one applied filter to a row by writing a label into tvFilterName when currentFilter is
 * assigned; the label depends on whether the value is a RealmCriteria, RealmRange or
 * RealmLocation. Non-parent locations are labelled with their ancestors, which are fetched through
 * RealmHelper lookups. The remove icon is shown only when showMoreFilters is true. Tapping it
 * reports the bound filter and the row's adapter position to the listener.
 */
package jaltavo.com.mojikvadrati.widgets.appliedFilters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener

class FilterAppliedViewHolder(itemView: View, var onFilterListener: OnAppliedFiltersListener?, showMoreFilters: Boolean) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The setter is the binding step, so the adapter must assign it before the label and the
     * remove callback reflect this row. Any other RealmObject type is stored but leaves the text
     * untouched.
     */
    var currentFilter: RealmObject? = null
        set(value) {
            field = value

            if (value is RealmCriteria) itemView.findViewById<TextView>(R.id.tvFilterName).text = value.text

            if (value is RealmRange) itemView.findViewById<TextView>(R.id.tvFilterName).text =
                value.stringFormatted

            if (value is RealmLocation) {

                if (value.isParent) {
                    itemView.findViewById<TextView>(R.id.tvFilterName).text = "${value.text}"
                } else {

                    // Looks up the parent by parentID, with "0" as the second argument. A hit
                    // gives a two-part label such as "Parent, Child".
                    val locParent = RealmHelper.instance
                        .getLocationFromIDAndParentID("${value.parentID}", "0")

                    // In this fallback the parent is found by id and name, and then its own parent
                    // the same way. This gives three parts, outermost first, such as "A, B, C".
                    if (locParent == null) {
                        // komunitet
                        val locParent =
                            RealmHelper.instance

                                .getLocationFromIDAndName(
                                    "${value.parentID}",
                                    value.parentText
                                )
                        // drzava
                        val locParentParent =
                            RealmHelper.instance

                                .getLocationFromIDAndName(
                                    "${locParent?.parentID}",
                                    "${locParent?.parentText}"
                                )

                        itemView.findViewById<TextView>(R.id.tvFilterName).text =
                            "${locParentParent?.text}, ${locParent?.text}, ${value.text}"

                    } else {
                        itemView.findViewById<TextView>(R.id.tvFilterName).text = "${locParent.text}, ${value.text}"
                    }
                }
            }
        }

    init {

        if (!showMoreFilters) itemView.findViewById<ImageView>(R.id.ivRemove).visibility = View.GONE
        else itemView.findViewById<ImageView>(R.id.ivRemove).visibility = View.VISIBLE

        // No callback fires while currentFilter is null.
        itemView.findViewById<ImageView>(R.id.ivRemove).setOnClickListener { currentFilter?.let { onFilterListener?.onFiltersRemove(it, adapterPosition) } }
    }

}
