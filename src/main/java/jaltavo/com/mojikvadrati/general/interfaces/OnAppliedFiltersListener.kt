/*
 * Listener for actions on applied filters; default empty bodies let implementers override only the
 * calls they need.
 */
package jaltavo.com.mojikvadrati.general.interfaces

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.helpers.enums.SortOption

interface OnAppliedFiltersListener {

    fun onFilterSort(sortOption: SortOption) {}
    fun onFiltersEditClicked() {}
    fun onFiltersRemove(filter: RealmObject, adapterPosition: Int) {}

}
