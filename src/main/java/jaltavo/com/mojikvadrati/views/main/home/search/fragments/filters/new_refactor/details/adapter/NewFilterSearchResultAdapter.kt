/*
 * Shows search results in a RecyclerView and binds only the entries that are RealmObjects into
 * SelectOptionViewHolder rows. A row is checked when its object is in alreadySelectedList. items
 * keeps the full list and showItems holds what is on screen, so filterLocations always filters
 * from the complete list rather than from the previous result. Click handling lives in the view
 * holder, which reports to the shared listener.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import java.util.Locale

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener

class NewFilterSearchResultAdapter(
        var items: List<*>,
        private var multiSelect: Boolean,
        private val listener: OnSearchResultListener,
        private var alreadySelectedList: List<*>?
) : RecyclerView.Adapter<SelectOptionViewHolder>() {

    /**
     * Until filterLocations first runs, this is the same list object as items, so emptyList clears
     * that list as well.
     */
    private var showItems: List<*> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectOptionViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return (SelectOptionViewHolder(v, multiSelect, listener))
    }

    override fun getItemCount(): Int {
        return (showItems.size)
    }

    override fun onBindViewHolder(viewHolder: SelectOptionViewHolder, position: Int) {
        val item = showItems[position]
        // Selection is decided with contains, so it depends on the objects' equality; when
        // alreadySelectedList is null the checkbox is not touched here.
        if (item is RealmObject) {
            viewHolder.item = item
            alreadySelectedList?.apply {
                viewHolder.setChecked(this.contains(item))
            }
        }
    }

    fun emptyList() {
        (showItems as MutableList).clear()
        notifyDataSetChanged()
    }

    /**
     * Keeps the RealmLocation entries whose text contains the query, ignoring case under the
     * default locale, so "zag" keeps "Zagreb". Returns whether anything matched.
     */
    fun filterLocations(text: String): Boolean {
        val newItems = mutableListOf<Any?>()
        val toText = text.lowercase(Locale.getDefault())
        items.forEach {
            if (it is RealmLocation) {
                if (it.text!!.lowercase(Locale.getDefault()).contains(toText)) {
                    newItems.add(it)
                }
            }
        }
        // From here on showItems is a new list, so a later emptyList clears only the filtered
        // result.
        showItems = newItems
        notifyDataSetChanged()
        return newItems.isNotEmpty()
    }
}
