/*
 * Renders one saved property-search filter as a card: setData stores the filter, getFilterData
 * collects its parts into a mixed list of Realm objects, and setToText turns that list into one
 * multi-line text under the filter name. getFilterData looks up type, subtypes, extra criteria and
 * the first location through the RealmHelper, and builds range entries from "start-end" strings
 * for price, size and year. Clicks on the card and on the remove icon pass the stored filter back
 * to the OnFilterListener, so setData must have run before either click.
 */
package jaltavo.com.mojikvadrati.views.main.forMe.savedFilters.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.RealmString
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.general.interfaces.OnFilterListener

class SavedFilterDetailViewHolder(itemView: View, private val onFilterListener: OnFilterListener) :
    RecyclerView.ViewHolder(itemView) {
    lateinit var myFilter: MyFilter

    init {
        itemView.setOnClickListener {
            onFilterListener.onFilterClicked(myFilter)
        }
        //Remove listener
        itemView.findViewById<ImageView>(R.id.ivRemove).setOnClickListener {
            // layoutPosition is read at click time, so it gives the card's current place even
            // after earlier cards were removed.
            onFilterListener.onRemoveFilter(myFilter, layoutPosition)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(myFilter: MyFilter, codeRepositories: RealmHelper) {
        this.myFilter = myFilter

        val filterList: MutableList<RealmObject> = ArrayList()

        ///////////////////////TEXT///////////////////////////
        getFilterData(codeRepositories, filterList)
        setToText(filterList)

        ////////////////////COLOR/////////////////////////////
        val androidColors =
            itemView.context.resources.getIntArray(R.array.rainbow)
        // The colour cycles through the rainbow array by position: with an array of 7 colours,
        // position 9 gets index 2.
        itemView.findViewById<ImageView>(R.id.ivEstate)
            .setBackgroundColor(androidColors[layoutPosition % androidColors.size])
    }

    @SuppressLint("SetTextI18n")
    private fun setToText(filterList: MutableList<RealmObject>) {
        // The text is rebuilt from scratch on every bind, starting with the name, so a recycled
        // view keeps none of a previous filter's lines.
        itemView.findViewById<TextView>(R.id.tvText).text = myFilter.name + "\n"
        for (obj in filterList) {
            var text = itemView.findViewById<TextView>(R.id.tvText).text
            if (obj is RealmCriteria) {
                text = "$text- ${obj.text}\n"
                itemView.findViewById<TextView>(R.id.tvText).text = text
            }
            // RealmString lines, such as the location count, are appended without the "- " prefix
            // that the other kinds get.
            if (obj is RealmString) {
                text = text.toString() + obj.value + "\n"
                itemView.findViewById<TextView>(R.id.tvText).text = text
            }
            if (obj is RealmRange) {
                text = "$text- ${obj.stringFormatted}\n"
                itemView.findViewById<TextView>(R.id.tvText).text = text
            }
            if (obj is RealmLocation) {
                // A location with a parent reads as "parent, child"; an empty parent text gives
                // just the location's own text.
                if (obj.parentText.isNotEmpty()) {
                    text = "$text- ${obj.parentText}, ${obj.text}\n"
                    itemView.findViewById<TextView>(R.id.tvText).text = text
                } else {
                    text = "$text- ${obj.text}\n"
                    itemView.findViewById<TextView>(R.id.tvText).text = text
                }
            }
        }
    }

    private fun getFilterData(
        codeRepositories: RealmHelper,
        filterList: MutableList<RealmObject>
    ) {
        // Subtypes are looked up only when a type is set, because their criteria are fetched under
        // the type criterion's id.
        if (myFilter.propertyType != null) {
            val propertyType: RealmCriteria =
                codeRepositories.getCriteria(RealmCriteria.TYPE_CRITERIA, myFilter.propertyType!!.toInt())!!

            filterList.add(propertyType)
            if (myFilter.propertySubtype != null) {
                for (subTypeId in myFilter.propertySubtype!!) {
                    val subType: RealmCriteria =
                        codeRepositories.getCriteria(propertyType.id!!, subTypeId.toInt())!!
                    // Repeated subtype ids add only one line, since a criterion that is already in
                    // the list is skipped.
                    if (!filterList.contains(subType)) filterList.add(subType)
                }
            }
        }


        //Add filter criteria
        if (myFilter.additional != null) {
            for (criteria in codeRepositories.getCriteriaOptions(0, 14)) {
                val criteriaID = criteria.id!!
                // Each option returned for these arguments is kept only if its id appears in the
                // filter's additional ids and it is not already listed.
                if (!filterList.contains(criteria) && myFilter.additional!!.contains(criteriaID)) {
                    filterList.add(criteria)
                }
            }
        }

        //Add location
        if (myFilter.location != null) {
            //Get first code and add it to the list as text
            val locationCode = myFilter.location!![0]
            // Codes are split on "::" into child and parent: "12::0" is looked up as ("12", "0"),
            // while "12::5" is looked up as ("5", "12").
            val childID = locationCode.split("::")[0]
            val parentID = locationCode.split("::")[1]

            val location: RealmLocation? = if (parentID == "0") {
                codeRepositories.getLocationFromIDAndParentID(childID, "0")
            } else {
                codeRepositories.getLocationFromIDAndParentID(parentID, childID)
            }
            if (location != null && filterList.contains(location).not()) {
                filterList.add(location)
            }

            //Show how many codes has been added
            val realmText = RealmString(
                "+ ${myFilter.location!!.size - 1} ${itemView.context.getString(
                    R.string.locations_added
                )}"
            )

            // Only the first location is shown by name and the rest are summed up, so 3 codes give
            // "+ 2" followed by the locations-added string.
            filterList.add(realmText)
        }

        //Add price
        if (myFilter.price != null) {

            // Each range is stored as "start-end" and must contain a "-": "100-250" yields 100.0
            // and 250.0.
            val priceStart: Float = myFilter.price!!.split("-")[0].toFloat()
            val priceEnd: Float = myFilter.price!!.split("-")[1].toFloat()

            val realmRange = RealmRange("size", priceStart, priceEnd)
            filterList.add(realmRange)
        }

        //Add size
        if (myFilter.size != null) {
            val sizeStart = myFilter.size!!.split("-")[0].toFloat()
            val sizeEnd = myFilter.size!!.split("-")[1].toFloat()
            val sqm = itemView.context.getString(R.string.square_meters)

            // Size is the only range given the square-metre unit string; year built is given an
            // empty one.
            val realmRange = RealmRange("size", sizeStart, sizeEnd, sqm)
            filterList.add(realmRange)
        }

        //Add year built
        if (myFilter.yearBuilt != null) {
            val yearStart: Float = myFilter.yearBuilt!!.split("-")[0].toFloat()
            val yearEnd: Float = myFilter.yearBuilt!!.split("-")[1].toFloat()

            val realmRange = RealmRange("yearBuilt", yearStart, yearEnd, "")

            filterList.add(realmRange)
        }
    }
}
