/*
 * Paged RecyclerView adapter for NewBuilding items. BasePagingAdapter handles paging through the
 * PagingInterface, while this class creates item_new_building rows as NewBuildingsViewHolder and
 * passes the group listener on for clicks.
 */
package jaltavo.com.mojikvadrati.general.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse.NewBuilding
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter
import jaltavo.com.mojikvadrati.views.main.home.listeners.OnNewBuildingsGroupListener

class NewBuildingsAdapter(paging: BasePagingAdapter.PagingInterface, private val listener: OnNewBuildingsGroupListener, items: MutableList<NewBuilding> = mutableListOf<NewBuilding>()) :
    BasePagingAdapter<NewBuilding>(paging, items) {
    /**
     * Replaced in init by the constructor list, which defaults to a new empty list when the caller
     * gives none.
     */
    var items = mutableListOf<NewBuilding>()

    init {
        this.items = items
    }

    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: NewBuilding, position: Int) {
        (viewHolder as NewBuildingsViewHolder).setData(item)
    }

    override fun getItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_building, parent, false)
        return NewBuildingsViewHolder(view, listener)
    }

    /**
     * Empties the list in place, sets the inherited record count to zero and redraws every row.
     */
    fun emptyList(){
        this.items.clear()
        totalRecords = 0
        notifyDataSetChanged()
    }
}
