/*
 * Feeds the saved-filters grid with one card per MyFilter in itemList, followed by a final
 * add-new-filter tile. The view type picks which layout and holder are created. Filter cards are
 * filled through SavedFilterDetailViewHolder.setData with a shared RealmHelper, and both kinds of
 * holder report to the same listener. itemList is changed in place by emptyList and remove, and
 * each of them notifies the grid.
 */
package jaltavo.com.mojikvadrati.views.main.forMe.savedFilters.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.general.interfaces.OnFilterListener
import jaltavo.com.mojikvadrati.views.main.forMe.adapters.AddNewFilterViewHolder

class SavedFiltersDetailAdapter(var listener: OnFilterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemList: MutableList<MyFilter> = ArrayList()

    /**
     * Fetched on the first bind and reused for every card.
     */
    private val codeRepositories: RealmHelper by lazy { RealmHelper.instance }

    override fun getItemCount(): Int {
        // The extra slot is the add tile: 3 filters give 4 items with the tile at position 3, and
        // an empty list still shows the tile.
        return itemList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) TYPE_ADD else TYPE_FILTERS
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filter_add_grid, parent, false)
            AddNewFilterViewHolder(view, listener)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filter_saved_grid, parent, false)
            SavedFilterDetailViewHolder(view, listener)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // The add tile holds no per-item data, so only filter cards are bound.
        if (viewType == TYPE_FILTERS) {
            (viewHolder as SavedFilterDetailViewHolder).setData(
                itemList[position],
                codeRepositories
            )
        }
    }

    fun emptyList() {
        itemList.clear()
        notifyDataSetChanged()
    }

    fun remove(filter: MyFilter, position: Int) {
        itemList.remove(filter)
        notifyItemRemoved(position)
        // Later cards move up one place, and rebinding them from this position on updates their
        // position-based colour and click position.
        notifyItemRangeChanged(position, itemList.size)
    }

    companion object {
        private const val TYPE_ADD = 0
        private const val TYPE_FILTERS = 1
    }
}
