package jaltavo.com.mojikvadrati.views.main.home.search.listeners

import jaltavo.com.mojikvadrati.data.CurrentSearchFilters

/**
 * Listener for current search filters used to get and
 * set the selected search filters.
 */
interface CurrentSearchFiltersListener {

    /**
     * Getter for the current search filters interface
     * implementation. Used to get the selected filters.
     */
    fun getFilters(): CurrentSearchFilters


    /**
     * Setter for the current search filters interface
     * implementation. Used to set the current filters.
     */
    fun setFilters(currentSearchFilters: CurrentSearchFilters)
}
