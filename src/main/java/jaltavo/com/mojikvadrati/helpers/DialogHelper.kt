/*
 * Shows single-choice sort dialogs. Each method turns the labels of a SortOption list into
 * strings, pre-checks the caller's index, shows the dialog, and returns the builder. When a row is
 * tapped, the dialog is dismissed and the callback gets both the option and its index. The caller
 * can keep that index and pass it back as the pre-checked item next time.
 */
package jaltavo.com.mojikvadrati.helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.helpers.enums.SortOption

object DialogHelper {

    /**
     * The index refers to the list from getSortOptionList; -1 leaves every row unchecked. The
     * returned builder has already been shown, and calling show() on it again would open a second
     * dialog.
     */
    fun showSortByDialog(
        context: Context,
        currentlyCheckedItem: Int,
        onClickedSort: (sortOption: SortOption, position: Int) -> Unit
    ):
            AlertDialog.Builder {
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        val sortOptions = SortOption.getSortOptionList()
        val sortOptionArray = ArrayList<CharSequence>()
        for (sortOption in sortOptions) sortOptionArray.add(context.getString(sortOption.stringID))
        alertDialogBuilder.setSingleChoiceItems(
            sortOptionArray.toTypedArray(),
            currentlyCheckedItem
        ) { dialog, which ->
            dialog.dismiss()
            // The index comes from the same list the labels were built from, so index 2 always
            // maps to PRICE_SORT_ASC.
            onClickedSort(sortOptions[which], which)
        }
        alertDialogBuilder.setTitle(context.getString(R.string.order_by))
        alertDialogBuilder.show()
        return alertDialogBuilder
    }

    /**
     * Same as showSortByDialog but uses getSortOptionListForMe. An index stored from one dialog
     * means a different option in the other at positions 0 and 1, because those entries differ
     * between the lists.
     */
    fun showSortByDialogForMe(
        context: Context,
        currentlyCheckedItem: Int,
        onClickedSort: (sortOption: SortOption, position: Int) -> Unit
    ): AlertDialog.Builder {
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        val sortOptions = SortOption.getSortOptionListForMe()
        val sortOptionArray = ArrayList<CharSequence>()
        for (sortOption in sortOptions) sortOptionArray.add(context.getString(sortOption.stringID))
        alertDialogBuilder.setSingleChoiceItems(
            sortOptionArray.toTypedArray(),
            currentlyCheckedItem
        ) { dialog, which ->
            dialog.dismiss()
            onClickedSort(sortOptions[which], which)
        }
        alertDialogBuilder.setTitle(context.getString(R.string.order_by))
        alertDialogBuilder.show()
        return alertDialogBuilder
    }
}
