/*
 * Shows RealmCriteria as checkbox rows and records the ticked ones in itemsSelected. Each bind
 * sets the box from membership in that list and gives the view holder a callback. A toggle updates
 * the list and reports the whole selection to the optional listener. reset swaps in a new item
 * list and clears the selection.
 */
package jaltavo.com.mojikvadrati.general.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.general.viewholders.MyRealmCheckBoxViewHolder

//Checkbox list of criteria that keeps track of the selected ones
class MyRealmCheckBoxAdapter(
    var itemList: MutableList<RealmCriteria>,
    private val onListChangedListener: OnListChangedListener? = null,
    private val itemsSelected: MutableList<RealmCriteria> = mutableListOf(),
) :
    RecyclerView.Adapter<MyRealmCheckBoxViewHolder>() {

    interface OnListChangedListener {
        fun onListChanged(selectedList: List<RealmCriteria>)
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRealmCheckBoxViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_checkbox, parent, false)
        return MyRealmCheckBoxViewHolder(view)
    }

    override
    fun onBindViewHolder(holder: MyRealmCheckBoxViewHolder, position: Int) {
        val extra = itemList[position]
        // Checked state comes only from itemsSelected, so a recycled row shows the correct state
        // for the item it now holds.
        val checked = itemsSelected.contains(extra)
        // The lambda captures this position's item, so a toggle reports the criterion bound here.
        holder.setData(extra, checked) { selected ->
            onBooleanChanged(extra, selected)
        }

    }

    override
    fun getItemCount() = itemList.size

    private
    fun onBooleanChanged(extra: RealmCriteria, selected: Boolean) {
        if (selected)
            itemsSelected.add(extra)
        else {
            itemsSelected.remove(extra)
        }
        // The listener receives the live itemsSelected list, not a copy, so later toggles change
        // what it holds.
        onListChangedListener?.onListChanged(itemsSelected)
    }

    fun reset(oldList: MutableList<RealmCriteria>) {
        // Clearing before reassigning empties the previous list object in place, and any other
        // holder of that list sees the change.
        this.itemList.clear()
        this.itemsSelected.clear()
        this.itemList = oldList
        notifyDataSetChanged()
    }
}
