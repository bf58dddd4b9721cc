package jaltavo.com.mojikvadrati.views.main.forMe.myFilterResults

import android.widget.ImageView

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.general.interfaces.EmptyResponseHandler
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener
import jaltavo.com.mojikvadrati.helpers.enums.SortOption
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.FiltersClient
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.adapters.ListAd

/**
 * Presenter for one saved filter: pages through its matches in the order chosen on the filter
 * chips, and deletes the filter.
 */
class MyFilterResultsPresenter(val view: MyFilterResultsContract.View) : MyFilterResultsContract.Presenter, OnAppliedFiltersListener {

    private val estatesClient by lazy { EstatesClient() }
    private val listAd by lazy { ListAd(estatesClient) }
    private val filtersClient by lazy { FiltersClient() }

    private lateinit var currentFilter: MyFilter

    // Page to ask for next; pages are numbered from one
    private var currentPage = 1

    /**
     * The sort row of the chips starts at the first For Me option, so the results do too.
     */
    private var currentOrder = SortOption.getSortOptionListForMe()[0].keySort

    override fun loadEstates(currentFilters: MyFilter) {
        currentFilter = currentFilters
        view.showCurrentFilters(currentFilters, this)
        currentPage = 1
        view.clearEstates()
        view.showLoading()
        loadNextPageOfEstates()
    }

    override fun loadNextPageOfEstates() {
        estatesClient.loadResultsForAllFilters(view.getViewActivity(), listOf(currentFilter), currentOrder, currentPage, object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) {
                val meta = response.meta
                if (meta == null || response.data.isEmpty()) {
                    view.showErrorNoResults()
                    return
                }
                view.hideError()
                listAd.showPage(view.getViewActivity(), currentPage, response.data, meta.total, view::showEstates)
                // Advanced only after a successful page, so a retry asks for the same page again.
                currentPage += 1
            }

            override fun onFailure(errorType: MyError) {
                // A request replaced by a newer one is cancelled, and that is no error to show.
                if (!errorType.requestCanceled) view.showError(errorType)
            }
        })
    }

    /**
     * Chosen on the sort row of the filter chips; the matches load again in the new order.
     */
    override fun onFilterSort(sortOption: SortOption) {
        currentOrder = sortOption.keySort
        loadEstates(currentFilter)
    }

    override fun favouriteEstateChanged(id: String, favourite: Boolean) {
        if (favourite) {
            estatesClient.addFavouriteEstate(view.getViewActivity(), id)
        } else {
            estatesClient.removeFavouriteEstate(view.getViewActivity(), id)
        }
    }

    override fun openEstateDetail(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        view.getViewActivity().apply {
            startActivity(EstateActivity.getIntent(this, estate), EstateActivity.getBundleTransition(this, ivEstate))
        }
    }

    /**
     * The screen closes once the server has answered, so For Me loads its filters again only after
     * the filter is gone.
     */
    override fun deleteFilter() {
        filtersClient.removeFilter(view.getViewActivity(), currentFilter, object : EmptyResponseHandler {
            override fun onSuccess() = view.closeFilterResults()

            override fun onFailure(error: MyError) = view.closeFilterResults()
        })
    }
}
