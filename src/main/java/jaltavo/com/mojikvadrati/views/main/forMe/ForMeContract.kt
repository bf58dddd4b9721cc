/*
 * Pairs a View and a Presenter for one screen. The presenter side holds the user's actions:
 * loading and adding saved filters, opening one, fetching matching estates page by page, sorting,
 * toggling a favourite and opening details. The view side receives the outcomes. Filters and
 * results each have their own loading, error and content calls, so either list can load or fail
 * without touching the other.
 */
package jaltavo.com.mojikvadrati.views.main.forMe

import android.widget.ImageView
import androidx.fragment.app.Fragment
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter

interface ForMeContract {

    interface View {
        fun getViewFragment(): Fragment
        fun updateCurrentSortByText(sortByText: String)

        @Suppress("UNUSED")
        fun showLoadingFilters(shouldShow: Boolean = true)
        fun showErrorFilters(error: MyError)
        fun showErrorNoFiltersAdded()
        fun showFilters(filterList: List<MyFilter>)

        fun showLoadingResults()
        fun showErrorResults(error: MyError)
        fun hideErrorResults()
        @Suppress("UNUSED")
        fun showErrorNoResults()
        fun emptyAdapterResultsForAllFilters()
        /**
         * The total is passed apart from the list, so the view does not take the count from
         * estateList.size.
         */
        fun showEstates(estateList: List<Estate>, totalEstates: Int)
    }

    interface Presenter {
        fun loadFilters()
        fun addNewFilter()
        /**
         * Callers may omit order, and the default then passes null.
         */
        fun loadFilterMatches(order: String? = null)
        fun loadNextPageOfEstates()
        fun loadFilter(filter: MyFilter)
        fun openEstateDetails(estate: Estate, position: Int, ivEstate: ImageView)
        fun showScreenAllSavedFilters(items: ArrayList<MyFilter>)
        fun openSortByDialog()
        fun changeEstateFavourite(id: String, favourite: Boolean)
    }
}
