/*
 * Child-level search list whose rows use item_search_result_child and
 * SelectChildrenOptionViewHolder. Every bind sets the checkbox. shownItemList is a mutable copy of
 * items, so emptyList and filtering never change the caller's list. filterLocations runs four
 * matching passes over items, each with a different letter substitution, and collects the matches
 * into one list without duplicates.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import java.util.Locale

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener

class SelectChildrenOptionAdapter(
 var items: List<*>,
 private var multiSelect: Boolean,
 private val listener: OnSearchResultListener,
 private var alreadySelectedList: List<*>? = null
) : RecyclerView.Adapter<SelectChildrenOptionViewHolder>() {

    private var shownItemList = items.toMutableList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectChildrenOptionViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_child, parent, false)
        return (SelectChildrenOptionViewHolder(v, multiSelect, listener))
    }

    override fun getItemCount(): Int {
        return (shownItemList.size)
    }

    override fun onBindViewHolder(viewHolder: SelectChildrenOptionViewHolder, position: Int) {
        val item = shownItemList[position]
        if (item is RealmObject) {
            viewHolder.setData(item)
            // The == true comparison turns a null alreadySelectedList into false, so bound rows
            // are unchecked unless they are found in the list.
            viewHolder.setChecked(alreadySelectedList?.contains(item) == true)
        }
    }

    fun emptyList() {
        shownItemList.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends to the given list itself, not a copy, each RealmLocation whose text or parentText
     * contains the lowercased query after old is replaced by new, and returns that same list.
     * Entries already present are skipped, so a location matched by several passes appears once.
     */
    private fun checkForCharacters(text: String, newItems: MutableList<RealmLocation>, old: String, new: String): MutableList<RealmLocation> {
        val toText = text.lowercase(Locale.getDefault()).replace(old, new)
        items.forEach {
            if (it is RealmLocation) {
                if (it.text!!.lowercase(Locale.getDefault()).contains(toText) || it.parentText.lowercase(Locale.getDefault()).contains(toText)) {
                    if (!newItems.contains(it)) {
                        newItems.add(it)
                    }
                }
            }
        }
        return newItems
    }

    fun filterLocations(text: String): Boolean {
        val newItems = mutableListOf<RealmLocation>()
        // Each pass starts from the original text and substitutes a single letter, all adding to
        // one list. For "sac" the passes look for "sac", "šac", "sač" and "sac" again, since there
        // is no z to replace.
        val newItems1 = checkForCharacters(text, newItems, "", "")
        val newItems2 = checkForCharacters(text, newItems1, "s", "š")
        val newItems3 = checkForCharacters(text, newItems2, "c", "č")
        shownItemList = checkForCharacters(text, newItems3, "z", "ž").toMutableList()
        notifyDataSetChanged()
        return shownItemList.isNotEmpty()
    }
}
