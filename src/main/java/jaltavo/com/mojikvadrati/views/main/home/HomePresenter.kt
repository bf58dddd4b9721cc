/*
 * Runs the home screen. loadHomeScreenEstates shows the loading indicator, then starts eight
 * independent requests: ads, the for-me list and six estate sections. Each request goes through
 * EstatesClient or FiltersClient and is tied to the view's fragment. Callbacks can arrive in any
 * order, so each success handler sets its own flag and then checks allEstatesLoaded before hiding
 * the indicator. The remaining methods start activities (estate details, per-section "more" lists,
 * search) or send favourite add and remove requests whose only visible outcome is a toast on
 * failure.
 */
package jaltavo.com.mojikvadrati.views.main.home

import android.widget.ImageView

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.AdsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.SavedFilters
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.FiltersClient
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.home.more.HomeMoreActivity
import jaltavo.com.mojikvadrati.views.main.home.more.HomeType
import jaltavo.com.mojikvadrati.views.main.home.search.SearchActivity
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.FilterScreenType

/**
 * Presenter for the home screen. Each request is bound to view.viewFragment as its LifecycleOwner.
 */
class HomePresenter(val view : HomeContract.View) : HomeContract.Presenter {

    /**
     * One flag per home section, set when that section's request succeeds (for-me also when it
     * fails, as it then shows its own empty state).
     */
    private var topWeekLoaded = false
    private var prestigeLoaded = false
    private var mostViewedLoaded = false
    private var worthVisitLoaded = false
    private var studentsLoaded = false
    private var newBuildingsLoaded = false
    private var forMeLoaded = false
    private var adsLoaded = false

    /**
     * True only when all eight flags are set, so the indicator is hidden by whichever counted
     * callback finishes last.
     */
    val allEstatesLoaded : Boolean
        get() = topWeekLoaded && prestigeLoaded && mostViewedLoaded && worthVisitLoaded && studentsLoaded && newBuildingsLoaded && forMeLoaded && adsLoaded
    /**
     * Both clients are created on first use, which is the first request made through them.
     */
    private val estatesClient by lazy { EstatesClient() }
    private val filtersClient by lazy { FiltersClient() }

    /**
     * The indicator is shown before any request is started, so a hide triggered by a callback
     * always comes after the show. The eight loaders do not depend on each other, so their call
     * order here does not decide the order in which their results arrive.
     */
    override fun loadHomeScreenEstates() {
        view.showLoadingEstates()
        loadAds()
        loadEstatesForMe()
        loadEstatesTopWeek()
        loadEstatesMostViewed()
        loadEstatesPrestige()
        loadEstatesWorthVisit()
        loadEstatesStudents()
        loadEstatesNewBuildings()
    }

    /**
     * Nothing happens when ivEstate is null, because the image view is needed as the shared
     * element for the transition bundle. context!! and activity!! throw if the fragment is not
     * attached.
     */
    override fun openEstateDetails(estate: Estate, adapterPosition: Int, ivEstate: ImageView?) {
        ivEstate?.let {
            this.view.viewFragment.apply {
                this.startActivity(EstateActivity.getIntent(
                    this.context!!,
                    estate
                ), EstateActivity.getBundleTransition(activity!!, it))
            }
        }
    }

    /**
     * Opens the "more" screen in NEW_BUILDINGS_RESULTS mode, keyed by the building's id, rather
     * than an estate detail screen.
     */
    override fun loadNewBuilding(estate: NewBuildingsResponse.NewBuilding, ivEstate: ImageView) {
        this.view.viewFragment.apply {
            this.startActivity(HomeMoreActivity.getIntent(this.context!!, HomeType.NEW_BUILDINGS_RESULTS, estate.id))
        }
    }

    /**
     * Works in two steps: fetch the user's saved filters, then request page 1 of the matches for
     * all of them sorted with "created_lt-desc". The flag is set in every outcome, including both
     * failures, so the for-me section always counts toward hiding the indicator.
     */
    private fun loadEstatesForMe() {
        this.filtersClient.getFilters(view.viewFragment, object : NetworkHandlers.FiltersLoadedHandler {
            override fun onLoaded(response: SavedFilters) {
                val filters = response.data
                estatesClient.loadResultsForAllFilters(view.viewFragment, filters, "created_lt-desc", 1, object : NetworkHandlers.EstatesLoadedHandler {
                    override fun onLoaded(response: EstateMatches) {
                        forMeLoaded = true
                        if(allEstatesLoaded) view.hideLoadingEstates()
                        // A response without meta is treated like an empty list and shows the
                        // empty-state message instead of data.
                        if (response.meta == null) {
                            view.showErrorForMeNothingAddedYet()
                            return
                        }
                        if (response.data.count() > 0) view.showEstatesForMe(response.data) else view.showErrorForMeNothingAddedYet()
                    }
                    override fun onFailure(error: MyError) {
                        forMeLoaded = true
                        if(allEstatesLoaded) view.hideLoadingEstates()
                        view.showErrorForMeNothingAddedYet()
                    }
                })
            }
            // If the saved filters cannot be loaded, the results request is never made, and the
            // section goes straight to its empty state.
            override fun onFailure(error: MyError) {
                forMeLoaded = true
                if(allEstatesLoaded) view.hideLoadingEstates()
                view.showErrorForMeNothingAddedYet()
            }
        })
    }
    /**
     * This is the only section request that passes shouldSort = false; the other section requests
     * leave that argument at the client's default.
     */
    private fun loadEstatesTopWeek() {
        this.estatesClient.getEstatesTopWeek(view.viewFragment, object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) {
                topWeekLoaded = true
                view.showEstatesTopWeek(response.data)
                // The flag is set and the list shown before the check, so if this is the last
                // section to arrive, its data is on screen before the indicator is hidden.
                if(allEstatesLoaded) view.hideLoadingEstates()
            }
            // On failure, topWeekLoaded stays false and only the error is passed to the view.
            override fun onFailure(error: MyError) {
                view.showError(error)
            }
        }, shouldSort = false)
    }
    private fun loadEstatesPrestige() {
        this.estatesClient.getEstatesExposedPrestige(view.viewFragment, object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) {
                prestigeLoaded = true
                view.showEstatesPrestige(response.data)
                if(allEstatesLoaded) view.hideLoadingEstates()
            }
            override fun onFailure(error: MyError) {
                view.showError(error)
            }
        })
    }
    private fun loadEstatesMostViewed() {
        this.estatesClient.getEstatesMostViewed(view.viewFragment, object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) {
                mostViewedLoaded = true
                view.showEstatesMostViewed(response.data)
                if(allEstatesLoaded) view.hideLoadingEstates()
            }
            override fun onFailure(error: MyError) {
                view.showError(error)
            }
        })
    }
    private fun loadEstatesWorthVisit() {
        this.estatesClient.getEstatesWorthVisit(view.viewFragment, object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) {
                worthVisitLoaded = true
                view.showEstatesInteresting(response.data)
                if(allEstatesLoaded) view.hideLoadingEstates()
            }
            override fun onFailure(error: MyError) {
                view.showError(error)
            }
        })
    }
    /**
     * Uses a separate handler type, because the response carries NewBuilding items under
     * newBuildings rather than Estate items under data.
     */
    private fun loadEstatesNewBuildings() {
        this.estatesClient.getNewBuildings(view.viewFragment, object : NetworkHandlers.NewBuildingsLoadedHandler {
            override fun onLoaded(response: NewBuildingsResponse) {
                newBuildingsLoaded = true
                view.showEstatesNewBuildings(response.newBuildings)
                if(allEstatesLoaded) view.hideLoadingEstates()
            }
            override fun onFailure(error: MyError) {
                view.showError(error)
            }
        })
    }
    private fun loadEstatesStudents() {
        this.estatesClient.getEstatesStudents(view.viewFragment, object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) {
                studentsLoaded = true
                view.showEstatesStudents(response.data)
                if(allEstatesLoaded) view.hideLoadingEstates()
            }
            override fun onFailure(error: MyError) {
                view.showError(error)
            }
        })
    }

    /**
     * Picks the add or remove request from the favourite flag and shares one handler between them.
     * Success does nothing further, and failure shows only error.message as a toast.
     */
    override fun favouriteEstateChanged(id: String, favourite: Boolean) {
        val changedHandler = object : NetworkHandlers.EstateChangedFavoriteHandler {
            override fun onChanged() { }
            override fun onFailure(error: MyError) {
                view.showToast(error.message)
            }
        }

        if(favourite) {
            this.estatesClient.addFavouriteEstate(this.view.viewFragment, id, changedHandler)
        } else {
            this.estatesClient.removeFavouriteEstate(this.view.viewFragment, id, changedHandler)
        }
    }

    /**
     * Also callable on its own. Its success sets adsLoaded, so it counts toward hiding the loading
     * indicator.
     */
    override fun loadAds() {
        // The "home" string is passed as the last argument of getAds.
        this.estatesClient.getAds(view.viewFragment, object : NetworkHandlers.AdsLoadedHandler {
            override fun onLoaded(response: AdsResponse) {
                adsLoaded = true
                view.showAds(response.content)
                if(allEstatesLoaded) view.hideLoadingEstates()
            }
            override fun onFailure(error: MyError) {
                view.showError(error)
            }
        }, "home")
    }

    /**
     * Each loadMore method opens HomeMoreActivity with the HomeType for its section. All of them
     * throw on context!! if the fragment is detached.
     */
    override fun loadMoreWorthVisit() {
        this.view.viewFragment.apply {
            this.startActivity(HomeMoreActivity.getIntent(this.context!!, HomeType.WORTH_VISIT))
        }
    }

    override fun loadMoreMostViewed() {
        this.view.viewFragment.apply {
            this.startActivity(HomeMoreActivity.getIntent(this.context!!, HomeType.MOST_VIEWED))
        }
    }

    override fun loadMoreStudents() {
        this.view.viewFragment.apply {
            this.startActivity(HomeMoreActivity.getIntent(this.context!!, HomeType.STUDENTS))
        }
    }

    override fun loadMorePrestige() {
        this.view.viewFragment.apply {
            this.startActivity(HomeMoreActivity.getIntent(this.context!!, HomeType.PRESTIGE))
        }
    }

    override fun loadMoreTopWeek() {
        this.view.viewFragment.apply {
            this.startActivity(HomeMoreActivity.getIntent(this.context!!, HomeType.TOP_WEEK))
        }
    }

    /**
     * Opens the search screen in SEARCH_FILTER mode.
     */
    override fun loadSearch() {
        this.view.viewFragment.apply {
            this.startActivity(SearchActivity.getIntent(this.context!!, FilterScreenType.SEARCH_FILTER))
        }
    }

    /**
     * This opens the full new-buildings list, while loadNewBuilding opens the results for one
     * building.
     */
    override fun loadMoreNewBuildings() {
        this.view.viewFragment.apply {
            this.startActivity(HomeMoreActivity.getIntent(this.context!!, HomeType.NEW_BUILDINGS))
        }
    }
}
