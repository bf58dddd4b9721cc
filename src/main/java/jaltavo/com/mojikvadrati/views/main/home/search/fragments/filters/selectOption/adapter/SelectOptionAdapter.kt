/*
 * Shows a filterable list of selectable options, keeping the full source list in items and the
 * visible subset in shownItemList. Every filter method rebuilds shownItemList and then calls
 * notifyDataSetChanged. Matching lowercases the query and also tries it with s, c or z swapped for
 * š, č or ž. filterLocationsWithChildren also stores the query so bound rows can pass it on to
 * their nested child lists, and every row reports taps to the shared OnSearchResultListener.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.realm.RealmObject
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener

/**
 * Only RealmObject rows are bound. With a non-null preSelectedItems, rows listed there show as
 * checked.
 */
class SelectOptionAdapter(items: List<*>, private var multiSelect: Boolean, private val onSearchResultListener: OnSearchResultListener, private var preSelectedItems: List<*>? = null, private val showChildItems: Boolean = false): RecyclerView.Adapter<SelectOptionViewHolder>() {

    var items: List<*> = items
    /**
     * The list that is actually bound; getItemCount and onBindViewHolder read only this list, so
     * filtering never changes items.
     */
    private var shownItemList: MutableList<Any?> = items.toMutableList()
    /**
     * Last query given to filterLocationsWithChildren, handed to every bound row;
     * filterLocationsBasic leaves it unchanged.
     */
    private var searchText = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectOptionViewHolder {
        return SelectOptionViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_search_result,
            parent,
            false), multiSelect, onSearchResultListener)
    }

    override fun getItemCount(): Int = shownItemList.size

    override fun onBindViewHolder(viewHolder: SelectOptionViewHolder, position: Int) {
        val item = shownItemList[position]
        if (item is RealmObject) {
            viewHolder.setData(item, showChildItems, searchText, preSelectedItems)
            preSelectedItems?.apply {
                // Runs only when a preselection was given, and the list's contains decides, so
                // Realm object equality sets the check.
                viewHolder.setChecked(this.contains(item))
            }
        }
    }

    fun emptyList() {
        this.shownItemList.clear()
        notifyDataSetChanged()
    }

    fun filterLocationsBasic(text: String): Boolean {
        // Four passes over items share one accumulator: the plain query, then s→š, c→č and z→ž
        // each applied alone to the original query, so "sz" tries "sz", "šz", "sz" and "sž" but
        // never "šž"; items that are not locations are dropped.
        shownItemList = checkForCharacters(text, checkForCharacters(text, checkForCharacters(text, checkForCharacters(text, ArrayList(), items, "", ""), items, "s", "š"), items, "c", "č"), items, "z", "ž").toMutableList()
        notifyDataSetChanged()
        return shownItemList.isNotEmpty()
    }

    fun filterLocationsWithChildren(text: String): Boolean {
        this.searchText = text
        // An empty query restores the whole source list and returns true even when items is empty.
        if (text.isEmpty()) {
            emptyList()
            shownItemList = items.toMutableList()
            notifyDataSetChanged()

            return true
        }
        else {
            val tempList = mutableListOf<RealmLocation>()

            // Every item must be a RealmLocation, since the cast throws otherwise.
            items.forEach { item ->
                item as RealmLocation
                filterChildrenLocations(item, text)

                tempList.add(item)
            }

            val finalList = mutableListOf<RealmLocation>()
            tempList.forEach { location ->
                val tempChildren = RealmHelper.instance.getLocationsFromParent(location.parentID, location.id)
                // A location without children is kept when its own text matches; one with children
                // is kept only when some child matches, so the parent's own text is not checked.
                if (tempChildren.isEmpty()) {
                    if (matchFoundInText(location.text!!, text)) {
                        finalList.add(location)
                    }
                }
                else if (filterChildrenLocations(location, text)) {
                        finalList.add(location)
                }
            }

            shownItemList = finalList.toMutableList()
            notifyDataSetChanged()

            return this.shownItemList.isNotEmpty()
        }
    }

    fun filterChildrenLocations(location: RealmLocation, text: String): Boolean {
        val tempList = mutableListOf<Any?>()

        // Children come from RealmHelper by parentID and id, and a child counts when its text or
        // parentText contains one of the four query variants.
        val tempChildren = RealmHelper.instance.getLocationsFromParent(location.parentID, location.id)

        val finalList = checkForCharacters(text, checkForCharacters(text, checkForCharacters(text, checkForCharacters(text, tempList, tempChildren, "", ""), tempChildren, "s", "š"), tempChildren, "c", "č"), tempChildren, "z", "ž")
        if (finalList.isEmpty()) {
            return false
        }

        return true
    }

    private fun checkForCharacters(text: String, returnedList: MutableList<Any?>, items: List<*>, old: String, new: String): MutableList<Any?> {
        // The lowercased query has every old replaced by new. An empty old with an empty new
        // leaves it unchanged.
        val query = text.lowercase().replace(old, new)

        // Appends to the given list in place and returns it, so nested calls accumulate; the
        // contains check stops an item matched by several variants from being added twice.
        items.forEach { item ->
            if (item is RealmLocation) {
                if (item.text!!.lowercase().contains(query) || item.parentText.lowercase().contains(query)) {
                    if (!returnedList.contains(item)) {
                        returnedList.add(item)
                    }
                }
            }
        }

        return returnedList
    }

    /**
     * Unlike checkForCharacters, the swaps build on each other: "sac" is tried as "sac", "šac",
     * "šač", then "šač" again, and only locationText is compared.
     */
    private fun matchFoundInText(locationText: String, search: String): Boolean {
        var searchText = search.lowercase()
        // basic
        searchText = searchText.replace("", "")

        if (locationText.lowercase().contains(searchText)) {
            return true
        }

        // with s approxiations
        searchText = searchText.replace("s", "š")

        if (locationText.lowercase().contains(searchText)) {
            return true
        }

        // with s and c approxiations
        searchText = searchText.replace("c", "č")

        if (locationText.lowercase().contains(searchText)) {
            return true
        }

        // with s, c and z approxinations
        searchText = searchText.replace("z", "ž")

        if (locationText.lowercase().contains(searchText)) {
            return true
        }

        return false
    }
}
