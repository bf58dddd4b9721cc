/*
 * Supplies new-building cards to a RecyclerView from items, inflating item_new_building_home for
 * each holder and passing every holder the same group listener. Binding hands items[position] to
 * the holder's setData.
 */
package jaltavo.com.mojikvadrati.views.main.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.views.main.home.listeners.OnNewBuildingsGroupListener

class HomeNewBuildingsAdapter(var items: MutableList<NewBuildingsResponse.NewBuilding>, private val listener: OnNewBuildingsGroupListener) : RecyclerView.Adapter<HomeNewBuildingsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HomeNewBuildingsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_building_home, parent, false), listener)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: HomeNewBuildingsViewHolder, position: Int) =
        viewHolder.setData(items[position])

    /**
     * Empties the caller's own list in place, since items is that same object unless reassigned,
     * and notifyDataSetChanged redraws the now empty row.
     */
    fun emptyList(){
        items.clear()
        notifyDataSetChanged()
    }
}
