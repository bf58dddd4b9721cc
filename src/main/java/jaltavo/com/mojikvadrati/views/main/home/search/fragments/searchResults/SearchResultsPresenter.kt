package jaltavo.com.mojikvadrati.views.main.home.search.fragments.searchResults

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener
import jaltavo.com.mojikvadrati.helpers.enums.SortOption
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.views.main.adapters.ListAd
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.CurrentSearchFiltersListener

/**
 * Loads the estates matching the shared search filters page by page. It also listens to the
 * applied-filter chips: sorting or removing a chip changes the filters and reloads from page one.
 */
class SearchResultsPresenter(val view: SearchResultsContract.View) : SearchResultsContract.Presenter, OnAppliedFiltersListener {

    private val client: EstatesClient by lazy { EstatesClient() }
    private val listAd by lazy { ListAd(client) }

    private var currentFilters = CurrentSearchFilters()

    // Variable used to hold current page number used for pagination
    private var currentPage = 1

    private val estatesHandler = object : NetworkHandlers.EstatesLoadedHandler {
        override fun onLoaded(response: EstateMatches) {
            if (response.data.isNotEmpty()) {
                view.hideError()
                listAd.showPage(view.getViewFragment(), currentPage, response.data, response.meta?.total ?: 0, view::showEstates)
                // Advanced only after a successful page, so a retry asks for the same page again.
                currentPage += 1
            } else {
                view.showErrorNoResults()
            }
        }

        override fun onFailure(errorType: MyError) {
            view.showError(errorType)
        }
    }

    override fun setAndLoadSearchFilters(listenerSearchFilters: CurrentSearchFiltersListener) {
        // The filters object is shared with the other search screens, so edits made there show up
        // here when this screen is shown again.
        currentFilters = listenerSearchFilters.getFilters()
        view.showCurrentFilters(currentFilters, this)
        refreshEstates()
    }

    override fun loadNextPageOfEstates() {
        client.getEstatesSearch(view.getViewFragment(), currentPage, estatesHandler, currentFilters)
    }

    override fun refreshEstates() {
        currentPage = 1
        view.clearEstates()
        // The list was just emptied, so the view shows its full-screen loading state.
        view.showLoading()
        loadNextPageOfEstates()
    }

    /**
     * Only a failure reaches the user, as a toast; the row already shows the new state.
     */
    override fun favouriteEstateChanged(id: String, favourite: Boolean) {
        val changedHandler = object : NetworkHandlers.EstateChangedFavoriteHandler {
            override fun onChanged() { }
            override fun onFailure(error: MyError) {
                view.showToast(error.message)
            }
        }

        if (favourite) {
            client.addFavouriteEstate(view.getViewFragment(), id, changedHandler)
        } else {
            client.removeFavouriteEstate(view.getViewFragment(), id, changedHandler)
        }
    }

    override fun onFilterSort(sortOption: SortOption) {
        currentFilters.orderBy = sortOption.keySort
        refreshEstates()
    }

    override fun onFiltersEditClicked() {
        view.showEditFilters()
    }

    /**
     * The chip view has already dropped the chip; this drops the same object from the filters.
     */
    override fun onFiltersRemove(filter: RealmObject, adapterPosition: Int) {
        when (filter) {
            is RealmCriteria -> {
                // A type without subtypes is also kept in the subtypes, so it leaves both.
                if (filter == currentFilters.selectedType) currentFilters.selectedType = null
                currentFilters.selectedSubtypes.remove(filter)
                currentFilters.selectedAdditional = currentFilters.selectedAdditional - filter
            }
            // The region has a chip only while no locations are selected.
            is RealmLocation -> if (!currentFilters.selectedLocations.remove(filter)) currentFilters.selectedRegion = null
            is RealmRange -> when (filter) {
                currentFilters.selectedPrice -> currentFilters.selectedPrice = null
                currentFilters.selectedSize -> currentFilters.selectedSize = null
                currentFilters.selectedYearBuilt -> currentFilters.selectedYearBuilt = null
            }
        }
        refreshEstates()
    }
}
