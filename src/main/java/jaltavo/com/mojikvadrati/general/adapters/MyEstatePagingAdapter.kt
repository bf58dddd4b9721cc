/*
 * Paged RecyclerView adapter for Estate items. BasePagingAdapter handles paging through the
 * PagingInterface, while this class inflates item_my_estate rows as MyEstateViewHolder and binds
 * one Estate to each. Row clicks and removals reach the OnMyEstateListener through the view
 * holder.
 */
package jaltavo.com.mojikvadrati.general.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.general.viewholders.MyEstateViewHolder
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter

class MyEstatePagingAdapter(items: MutableList<Estate>, paging: BasePagingAdapter.PagingInterface, private val listener: OnMyEstateListener) :
    BasePagingAdapter<Estate>(paging, items = items) {
    /**
     * The empty list from this initializer is replaced in init by the constructor's list, so this
     * field holds the same list object that was handed to the base constructor.
     */
    var items = mutableListOf<Estate>()

    init {
        this.items = items
    }

    interface OnMyEstateListener {
        fun onItemClick(estate : Estate, adapterPosition : Int)
        fun onRemove(id: String)
    }

    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: Estate, position: Int) {
        (viewHolder as MyEstateViewHolder).setData(item)
    }

    override fun getItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_estate, parent, false)
        return MyEstateViewHolder(view, listener)
    }

    /**
     * Clears that list in place, sets the inherited record count to zero and redraws every row.
     */
    fun emptyList(){
        this.items.clear()
        totalRecords = 0
        notifyDataSetChanged()
    }
}
