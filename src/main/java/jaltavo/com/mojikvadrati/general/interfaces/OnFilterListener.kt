/*
 * Listener for filter list actions; every method has an empty default body, so overriding is
 * optional.
 */
package jaltavo.com.mojikvadrati.general.interfaces

import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter

interface OnFilterListener {

    fun onAddFilterClicked() {}
    fun onRemoveFilter(filter: MyFilter, position: Int) {}
    fun onFilterClicked(filter: MyFilter) {}
    fun onAllFiltersClicked() {}

}
