/*
 * Picks one client call per HomeType in loadNextPageOfEstates and routes its answer to one of
 * three handlers: estatesHandler for the estate sections, newBuildingsHandler for the list of new
 * buildings and newBuildingEstatesHandler for one building's estates. loadEstates, refreshEstates
 * and the sort dialog all restart from page one after the view has been reset. The page counter
 * and currentFilters are the state shared between these calls, and the dialog writes the chosen
 * order into currentFilters itself. Opening a new building starts another screen of this kind with
 * NEW_BUILDINGS_RESULTS and the building's id.
 */
package jaltavo.com.mojikvadrati.views.main.home.more

import android.widget.ImageView

import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.helpers.DialogHelper
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.adapters.ListAd

/**
 * Loads one home section (type) page by page. NEW_BUILDINGS_RESULTS lists the estates of the new
 * building newBuildingID, which come in one response.
 */
class HomeMorePresenter(val view: HomeMoreContract.View, private val type: HomeType, private val newBuildingID: String?) : HomeMoreContract.Presenter {

    private val client: EstatesClient by lazy { EstatesClient() }
    /**
     * Built on the same client that loads the pages.
     */
    private val listAd by lazy { ListAd(client) }

    /**
     * Replaced on every loadEstates; the sort dialog changes its orderBy in place, so later pages
     * keep the chosen order.
     */
    private var currentFilters = CurrentSearchFilters()

    // Variable used to hold current page number used for pagination
    private var currentPage = 1

    // Index in SortOption.getSortOptionList(); 0 is the filters' default "created_ut-desc"
    private var currentlyCheckedSort = 0

    /**
     * Passed to every section loader except STUDENTS and NEW_BUILDINGS_RESULTS.
     */
    override var sortEnabled: Boolean = true

    /**
     * Shared by the five estate sections; currentPage is read when the answer arrives, before it
     * is advanced.
     */
    private val estatesHandler = object : NetworkHandlers.EstatesLoadedHandler {
        override fun onLoaded(response: EstateMatches) {
            if (response.data.isNotEmpty()) {
                view.hideErrorResults()
                // A missing meta counts as a total of 0.
                listAd.showPage(view.viewFragment, currentPage, response.data, response.meta?.total ?: 0, view::showEstates)
                // Advanced only after a successful page, so a retry asks for the same page again.
                currentPage += 1
            } else {
                // An empty page leaves currentPage as it is.
                view.showErrorNoResults()
            }
        }

        override fun onFailure(errorType: MyError) {
            view.showErrorResults(errorType)
        }
    }

    /**
     * Follows the same paging rule as estatesHandler, but the buildings and their total go
     * straight to the view.
     */
    private val newBuildingsHandler = object : NetworkHandlers.NewBuildingsLoadedHandler {
        override fun onLoaded(response: NewBuildingsResponse) {
            if (response.newBuildings.isNotEmpty()) {
                view.hideErrorResults()
                view.showNewBuildings(response.newBuildings, response.meta.total)
                currentPage += 1
            } else {
                view.showErrorNoResults()
            }
        }

        override fun onFailure(errorType: MyError) {
            view.showErrorResults(errorType)
        }
    }

    private val newBuildingEstatesHandler = object : NetworkHandlers.NewBuildingsDetailsLoadedHandler {
        override fun onLoaded(response: List<Estate?>, total: Int) {
            // Null entries are dropped: for [a, null, b], two estates are shown with a total of 2.
            val estates = response.filterNotNull()
            if (estates.isNotEmpty()) {
                view.hideErrorResults()
                // All of the building's estates are in this one response, so the list is complete.
                view.showEstates(estates, estates.size)
            } else {
                view.showErrorNoResults()
            }
        }

        override fun onFailure(error: MyError) {
            view.showErrorResults(error)
        }
    }

    override fun loadEstates(currentFilters: CurrentSearchFilters) {
        this.currentFilters = currentFilters
        // Paging starts over, so the view drops what it already lists before page one is asked
        // for.
        currentPage = 1
        view.resetData()
        // The list was just emptied, so the view shows its full-screen loading state.
        view.showLoading()
        loadNextPageOfEstates()
    }

    override fun loadNextPageOfEstates() {
        val owner = view.viewFragment
        when (type) {
            HomeType.MOST_VIEWED -> client.getEstatesMoreMostViewed(owner, estatesHandler, currentPage, currentFilters, sortEnabled)
            HomeType.TOP_WEEK -> client.getEstatesTopWeek(owner, estatesHandler, currentPage, currentFilters, sortEnabled)
            HomeType.PRESTIGE -> client.getEstatesPrestige(owner, estatesHandler, currentPage, currentFilters, sortEnabled)
            HomeType.WORTH_VISIT -> client.getEstatesWorthVisit(owner, estatesHandler, currentPage, currentFilters, sortEnabled)
            // This section's loader takes no sortEnabled.
            HomeType.STUDENTS -> client.getEstatesStudents(owner, estatesHandler, currentPage, currentFilters)
            HomeType.NEW_BUILDINGS -> client.getNewBuildingsMore(owner, newBuildingsHandler, currentPage, currentFilters, sortEnabled)
            // Ignores the page and the filters; newBuildingID must be set for this type, as
            // openEstatesFor does, or the !! throws.
            HomeType.NEW_BUILDINGS_RESULTS -> client.getEstatesNewBuildings(owner, newBuildingEstatesHandler, newBuildingID!!)
        }
    }

    override fun refreshEstates() {
        loadEstates(currentFilters)
    }

    /**
     * Only a failure reaches the user, as a toast; the row already shows the new state.
     */
    override fun favouriteEstateChanged(id: String, favourite: Boolean) {
        val changedHandler = object : NetworkHandlers.EstateChangedFavoriteHandler {
            // Success needs nothing more.
            override fun onChanged() { }
            override fun onFailure(error: MyError) {
                view.showToast(error.message)
            }
        }

        if (favourite) {
            client.addFavouriteEstate(view.viewFragment, id, changedHandler)
        } else {
            client.removeFavouriteEstate(view.viewFragment, id, changedHandler)
        }
    }

    override fun openEstatesFor(newBuilding: NewBuildingsResponse.NewBuilding, adapterPosition: Int, ivEstate: ImageView) {
        view.viewFragment.apply {
            // The building's id becomes newBuildingID of the new screen, which then loads only
            // that building's estates.
            startActivity(HomeMoreActivity.getIntent(requireContext(), HomeType.NEW_BUILDINGS_RESULTS, newBuilding.id))
        }
    }

    /**
     * A chosen order reloads the list from the first page.
     */
    override fun openSortByDialog() {
        // Without an attached context, the dialog is not shown.
        val context = view.viewFragment.context ?: return
        // The stored index preselects the current order; the callback returns the chosen option
        // and its index, which is kept for next time.
        DialogHelper.showSortByDialog(context, currentlyCheckedSort) { sortOption, position ->
            currentlyCheckedSort = position
            view.updateCurrentSortByText(context.getString(sortOption.stringID))
            currentFilters.orderBy = sortOption.keySort
            loadEstates(currentFilters)
        }
    }

    /**
     * Started for a result, so the fragment gets the estate's favourite state back.
     */
    override fun openEstateDetails(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        view.viewFragment.apply {
            startActivityForResult(
                EstateActivity.getIntent(requireContext(), estate),
                EstateActivity.ACTIVITY_REQUEST_CODE_ESTATE_DETAILS,
                EstateActivity.getBundleTransition(requireActivity(), ivEstate)
            )
        }
    }
}
