/*
 * Binds a mutable list of EstatePropertyItem to RecyclerView rows. The orientation given to the
 * constructor chooses the row layout and the holder class. The same list object backs both the
 * count and the binding, and emptyList clears it in place.
 */
package jaltavo.com.mojikvadrati.views.estate.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstatePropertyItem
import jaltavo.com.mojikvadrati.views.estate.enums.EnumOrientationType

class EstatePropertiesAdapter(var list: MutableList<EstatePropertyItem>, var typeOfItemOrientation: EnumOrientationType): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every holder this adapter creates has the class chosen by the
        // current typeOfItemOrientation.
        var viewHolder : RecyclerView.ViewHolder = when(typeOfItemOrientation){
            EnumOrientationType.HORIZONTAL -> EstatePropertiesViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_property_text_horizontal,
                        parent,
                        false
                    )
            )
            EnumOrientationType.LINEAR -> EstatePropertiesViewHolderLinear(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_property_text_linear,
                        parent,
                        false
                    )
            )
        }
        return viewHolder
    }

    /**
     * Two separate type checks let holders of either class bind, which still works if
     * typeOfItemOrientation is reassigned after some holders exist.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is EstatePropertiesViewHolder)
            holder.setData(list.get(position))
        if(holder is EstatePropertiesViewHolderLinear)
            holder.setData(list.get(position))
    }

    /**
     * Clears the very MutableList passed to the constructor, so the caller's list is emptied too.
     * The full notify then redraws the now-empty view.
     */
    fun emptyList(){
        list.clear()
        notifyDataSetChanged()
    }
}
