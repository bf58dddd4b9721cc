/*
 * Shows the current sort order in a row and lets the user change it through a DialogHelper dialog.
 * Both the label list and the dialog variant depend on isForMe. The chosen index is kept in
 * currentlyCheckedItem so the dialog reopens on the last choice, and the selected sort option is
 * forwarded to the listener.
 */
package jaltavo.com.mojikvadrati.widgets.appliedFilters.viewholders

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener
import jaltavo.com.mojikvadrati.helpers.DialogHelper

class FiltersSortViewHolder(
    itemView: View,
    var onFilterListener: OnAppliedFiltersListener?,
    var showMoreFilters: Boolean,
    var isForMe: Boolean = true
): RecyclerView.ViewHolder(itemView) {

    /**
     * This is lazy but is first read in init, so it follows the isForMe value given at
     * construction.
     */
    private val orderByList: Array<String> by lazy { itemView.context.resources.getStringArray(if (isForMe) R.array.orders_for_me else R.array.orders) }
    private val sortDialog: AlertDialog.Builder by lazy { AlertDialog.Builder(itemView.context, R.style.AlertDialogCustom) }

    /**
     * This index is passed to both dialogs and also indexes the orders array. The dialog options
     * must therefore follow the same order as R.array.orders (R.array.orders_for_me for For Me).
     */
    private var currentlyCheckedItem: Int = 0

    init {

        sortDialog.setTitle(itemView.context.getString(R.string.order_by))
        // Starts on entry 0, which matches the initial currentlyCheckedItem.
        itemView.findViewById<TextView>(R.id.tvSortBy).text = orderByList[0]

        itemView.findViewById<ConstraintLayout>(R.id.containerItemsSort).setOnClickListener {
            initOrderByDialog(orderByList)
        }
    }


    private fun initOrderByDialog(list: Array<String>) {
        if (isForMe) {
            DialogHelper.showSortByDialogForMe(
                itemView.context,
                currentlyCheckedItem
            ) { sortOption, index ->
                currentlyCheckedItem = index
                // For example, picking index 2 stores 2 and shows list[2], and the next dialog
                // opens with 2 checked.
                itemView.findViewById<TextView>(R.id.tvSortBy).text = list[currentlyCheckedItem]

                // The listener receives the option object from the dialog, not the index.
                onFilterListener?.onFilterSort(sortOption)
            }
        } else {
            DialogHelper.showSortByDialog(
                itemView.context,
                currentlyCheckedItem
            ) { sortOption, index ->
                currentlyCheckedItem = index
                itemView.findViewById<TextView>(R.id.tvSortBy).text = list[currentlyCheckedItem]

                onFilterListener?.onFilterSort(sortOption)
            }
        }
    }

}
