package jaltavo.com.mojikvadrati.views.main.forMe

import android.widget.ImageView

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.SavedFilters
import jaltavo.com.mojikvadrati.helpers.DialogHelper
import jaltavo.com.mojikvadrati.helpers.enums.SortOption
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.FiltersClient
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.views.main.adapters.ListAd
import jaltavo.com.mojikvadrati.views.main.forMe.myFilterResults.MyFilterResultsActivity
import jaltavo.com.mojikvadrati.views.main.forMe.savedFilters.SavedFiltersActivity
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.NewFiltersActivity

/**
 * Presenter for For Me: loads the saved filters, then pages through the estates matching all of
 * them in the chosen order. The screens it opens come back through the fragment's
 * onActivityResult with their request codes.
 */
class ForMePresenter(val view: ForMeContract.View) : ForMeContract.Presenter {

    private val filtersClient by lazy { FiltersClient() }
    private val estatesClient by lazy { EstatesClient() }
    private val listAd by lazy { ListAd(estatesClient) }

    private var filters: List<MyFilter> = ArrayList()

    // Page to ask for next; pages are numbered from one
    private var currentPage = 1

    /**
     * Index into getSortOptionListForMe(); 0 matches the label the view starts with.
     */
    private var currentSortPosition = 0
    private var currentOrder = SortOption.getSortOptionListForMe()[currentSortPosition].keySort

    override fun loadFilters() {
        view.showLoadingFilters()
        filtersClient.getFilters(view.getViewFragment(), object : NetworkHandlers.FiltersLoadedHandler {
            override fun onLoaded(response: SavedFilters) {
                filters = response.data
                if (filters.isEmpty()) {
                    view.showErrorNoFiltersAdded()
                } else {
                    view.showFilters(filters)
                    loadFilterMatches()
                }
            }

            override fun onFailure(error: MyError) {
                view.showErrorFilters(error)
            }
        })
    }

    override fun addNewFilter() {
        view.getViewFragment().apply {
            startActivityForResult(NewFiltersActivity.getIntent(requireContext()), MainActivity.ACTIVITY_REQUEST_CODE_NEW_FILTER_ADDED)
        }
    }

    /**
     * A new order replaces the current one; without one the current order is kept. The results
     * start again from the first page.
     */
    override fun loadFilterMatches(order: String?) {
        order?.let { currentOrder = it }
        currentPage = 1
        view.emptyAdapterResultsForAllFilters()
        view.showLoadingResults()
        loadNextPageOfEstates()
    }

    override fun loadNextPageOfEstates() {
        estatesClient.loadResultsForAllFilters(view.getViewFragment(), filters, currentOrder, currentPage, object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) {
                val meta = response.meta
                if (meta == null || response.data.isEmpty()) {
                    view.showErrorNoResults()
                    return
                }
                view.hideErrorResults()
                listAd.showPage(view.getViewFragment(), currentPage, response.data, meta.total, view::showEstates)
                // Advanced only after a successful page, so a retry asks for the same page again.
                currentPage += 1
            }

            override fun onFailure(errorType: MyError) {
                // A request replaced by a newer one is cancelled, and that is no error to show.
                if (!errorType.requestCanceled) view.showErrorResults(errorType)
            }
        })
    }

    override fun loadFilter(filter: MyFilter) {
        view.getViewFragment().apply {
            startActivityForResult(MyFilterResultsActivity.getIntent(requireContext(), filter), MyFilterResultsActivity.ACTIVITY_REQUEST_CODE_FILTER_RESULTS)
        }
    }

    override fun openEstateDetails(estate: Estate, position: Int, ivEstate: ImageView) {
        view.getViewFragment().apply {
            startActivityForResult(
                EstateActivity.getIntent(requireContext(), estate),
                EstateActivity.ACTIVITY_REQUEST_CODE_ESTATE_DETAILS,
                EstateActivity.getBundleTransition(requireActivity(), ivEstate)
            )
        }
    }

    override fun showScreenAllSavedFilters(items: ArrayList<MyFilter>) {
        view.getViewFragment().apply {
            startActivityForResult(SavedFiltersActivity.getIntent(requireContext(), items), SavedFiltersActivity.ACTIVITY_REQUEST_CODE_SAVED_FILTERS)
        }
    }

    override fun openSortByDialog() {
        val context = view.getViewFragment().context ?: return
        DialogHelper.showSortByDialogForMe(context, currentSortPosition) { sortOption, position ->
            currentSortPosition = position
            view.updateCurrentSortByText(context.getString(sortOption.stringID))
            loadFilterMatches(sortOption.keySort)
        }
    }

    override fun changeEstateFavourite(id: String, favourite: Boolean) {
        if (favourite) {
            estatesClient.addFavouriteEstate(view.getViewFragment(), id)
        } else {
            estatesClient.removeFavouriteEstate(view.getViewFragment(), id)
        }
    }
}
