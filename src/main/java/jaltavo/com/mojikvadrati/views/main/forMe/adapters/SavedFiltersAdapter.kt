/*
 * Feeds a RecyclerView whose first row is always the add-filter button and whose other rows are
 * the saved filters. Adapter positions are therefore one ahead of list indices. Both row kinds
 * send their clicks to the same listener.
 */
package jaltavo.com.mojikvadrati.views.main.forMe.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.general.interfaces.OnFilterListener

class SavedFiltersAdapter(private val listener: OnFilterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ADD = 0
        private const val TYPE_FILTERS = 1
    }

    /**
     * Assigning a new list redraws every row, but changing the list in place does not notify the
     * adapter.
     */
    var items: List<MyFilter> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // One extra row for the "add filter" item at position 0
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_ADD
            else -> TYPE_FILTERS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ADD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_add, parent, false)
                AddNewFilterViewHolder(view, listener)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_saved, parent, false)
                SavedFiltersViewHolder(view, listener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (getItemViewType(position)) {
        // Row 0 is the add button and binds nothing, so position 1 maps to items[0].
        TYPE_FILTERS -> (holder as SavedFiltersViewHolder).setData(items[position - 1])
        else -> {
        }
    }

    /**
     * Clears the current list in place instead of assigning a new one, which skips the setter, so
     * the notify call below does the refresh.
     */
    fun emptyList() {
        (items as MutableList<MyFilter>).clear()
        notifyDataSetChanged()
    }

}
