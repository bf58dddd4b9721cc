/*
 * Shows one or two header rows followed by one row per item of filterList, so adapter positions
 * and list indices differ by offset. With showMoreFilters set, a filters row comes first, then a
 * sort row; otherwise only the sort row. onBindViewHolder hands each applied row its RealmObject
 * by subtracting offset. The same listener goes to every view holder.
 */
package jaltavo.com.mojikvadrati.widgets.appliedFilters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener
import jaltavo.com.mojikvadrati.widgets.appliedFilters.viewholders.FilterAppliedViewHolder
import jaltavo.com.mojikvadrati.widgets.appliedFilters.viewholders.FiltersSortViewHolder
import jaltavo.com.mojikvadrati.widgets.appliedFilters.viewholders.FiltersViewHolder

class AppliedFiltersAdapter(
        private val onFilterAdapterListener: OnAppliedFiltersListener?,
        var filterList: MutableList<RealmObject>,
        private var showMoreFilters: Boolean,
        private var isForMe: Boolean = true
        ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_FILTERS = 0
        private const val TYPE_SORT = 1
        private const val TYPE_APPLIED = 2
    }

    // Number of header rows shown before the applied filters
    private val offset : Int
        get() = if(showMoreFilters) 2 else 1


    /**
     * For example, showMoreFilters true and three filters gives 3 + 2 = 5 rows.
     */
    override fun getItemCount(): Int {
        return  filterList.size + offset
    }

    /**
     * TYPE_FILTERS is only returned when showMoreFilters is true; otherwise position 0 is the sort
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        when {
            showMoreFilters -> return when(position) {
                0 -> TYPE_FILTERS
                1 -> TYPE_SORT
                else -> TYPE_APPLIED
            }
            position == 0 -> return TYPE_SORT
            else -> return TYPE_APPLIED
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FILTERS -> FiltersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filters, parent, false), onFilterAdapterListener)
            TYPE_SORT -> FiltersSortViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filters_sort, parent, false), onFilterAdapterListener, showMoreFilters, isForMe)
            else -> FilterAppliedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filters_applied, parent, false), onFilterAdapterListener, showMoreFilters)
        }
    }


    /**
     * Header rows get no per-position data here. With showMoreFilters true, position 2 binds
     * filterList[0].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_APPLIED) {
            val filter = filterList[position - offset]
            (holder as FilterAppliedViewHolder).currentFilter = filter
        }
    }

    /**
     * Header rows remain, since offset still counts in getItemCount.
     */
    fun emptyList(){
        filterList.clear()
        notifyDataSetChanged()
    }

    /**
     * adapterPosition is the row position including the header offset, not the index in
     * filterList.
     */
    fun removeItem(filter: RealmObject, adapterPosition: Int) {
        filterList.remove(filter)
        notifyItemRemoved(adapterPosition)
    }


}
