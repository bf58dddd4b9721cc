/*
 * Lists selected items, each with a remove button that passes its item to the listener given at
 * construction. The items list is star-projected so callers can pass any element type; rows bind
 * only RealmObject entries.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.R

class SearchSelectedAdapter(var items: MutableList<*>, private val listener: (item:RealmObject) -> Unit):
        RecyclerView.Adapter<SearchSelectedViewHolder>() {

    fun isEmpty(): Boolean {
        return itemCount == 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSelectedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_selected,
                parent,false)
        return SearchSelectedViewHolder(view, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: SearchSelectedViewHolder, position: Int) {
        val item = items[position]
        // Other entries never call the holder's setter, so a recycled holder keeps showing its
        // previous item.
        if(item is RealmObject)
            viewHolder.item = item
    }

    fun emptyList() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeItem(realmLocation: RealmObject) {
        (items as MutableCollection<Any?>).remove(realmLocation)
        notifyDataSetChanged()
    }
}
