/*
 * Supplies estate cards to a RecyclerView from items, inflating item_estate_home for each holder
 * and giving every holder the same listener. Binding passes items[position] to the holder's
 * setData.
 */
package jaltavo.com.mojikvadrati.views.main.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener

class HomeEstateAdapter(var items: MutableList<Estate>, private val listener: OnEstateListener) : RecyclerView.Adapter<HomeEstateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HomeEstateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_estate_home, parent, false), listener)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: HomeEstateViewHolder, position: Int) =
        viewHolder.setData(items[position])

    /**
     * Clears the list object the caller passed in, since items still refers to it unless
     * reassigned; notifyDataSetChanged then drops every shown card.
     */
    fun emptyList(){
        items.clear()
        notifyDataSetChanged()
    }
}
