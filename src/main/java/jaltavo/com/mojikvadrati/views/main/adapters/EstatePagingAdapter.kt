/*
 * Binds a paged list of Estate items to RecyclerView rows: the base paging adapter asks
 * getItemViewHolder for each new row and setUpViewHolder to fill it, and each row sends its clicks
 * to the given listener. Callers can also wipe the whole list with emptyList or flip one item's
 * favourite flag in place.
 */
package jaltavo.com.mojikvadrati.views.main.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.general.viewholders.EstateViewHolder
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener

class EstatePagingAdapter(paging: BasePagingAdapter.PagingInterface, private val listener : OnEstateListener, items : MutableList<Estate> = mutableListOf() ,var enableFavourite : Boolean = true) : BasePagingAdapter<Estate>(paging,items) {

    /**
     * Refers to the same list object passed to the base constructor, so clearing it in emptyList
     * clears that list itself.
     */
    var items = items

    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: Estate, position: Int) {
      (viewHolder as EstateViewHolder).setData(item)
    }

    override fun getItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_estate_new, parent, false)
        // enableFavourite is read only when a row is created, so changing it later affects new
        // rows only.
        return EstateViewHolder(itemView,listener,enableFavourite)
    }


    fun emptyList(){
        items.clear()
        // With zero total records, a size-versus-total check such as the fragment's getCanLoadMore
        // returns false until a new total arrives.
        totalRecords = 0
        notifyDataSetChanged()
    }

    fun updateFavouriteEstate(openedEstatePosition: Int,isFavourite : Boolean){
        // The position must be a valid index into items.
        items[openedEstatePosition].isfavorite = isFavourite
        notifyItemChanged(openedEstatePosition)
    }



}
