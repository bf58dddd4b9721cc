/*
 * The three modes a filter screen can open in; NewFiltersActivity receives one as a Serializable
 * intent extra.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor

enum class FilterScreenType {
    SEARCH_FILTER, NEW_FILTER, EDIT_FILTER
}
