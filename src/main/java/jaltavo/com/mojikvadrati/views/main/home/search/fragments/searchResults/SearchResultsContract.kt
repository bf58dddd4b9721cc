/*
 * Declares the presenter and view sides of the search results screen. The presenter loads further
 * pages, refreshes, records favourite changes and takes the filters listener. The view draws
 * estates, errors, loading and the applied filters.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.searchResults

import android.widget.Toast

import androidx.fragment.app.Fragment

import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.CurrentSearchFiltersListener

interface SearchResultsContract {
    interface Presenter {
        fun loadNextPageOfEstates()
        fun refreshEstates()
        fun favouriteEstateChanged(id: String, favourite: Boolean)
        /**
         * This takes the listener rather than a copy of the filters, so filters are read through
         * getFilters when they are needed.
         */
        fun setAndLoadSearchFilters(listenerSearchFilters: CurrentSearchFiltersListener)
    }

    interface View {
        fun showEstates(estateList: List<Estate>, totalEstates: Int)
        fun showEstate(item: Estate)
        fun showError(error: MyError)
        fun hideError()
        fun showErrorNoResults()
        fun showLoading()
        fun clearEstates()

        fun showCurrentFilters(appliedFilters: CurrentSearchFilters, filterListener: OnAppliedFiltersListener)
        fun showEditFilters()

        fun getViewFragment(): Fragment
        
        /**
         * With this default, a view only needs getViewFragment to show toasts; they use that
         * fragment's context.
         */
        fun showToast(message: String) {
            Toast.makeText(getViewFragment().context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
