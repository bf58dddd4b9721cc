/*
 * Builds JSON request bodies for the estate endpoints of the REST service and enqueues each
 * resulting Retrofit Call through a lifecycle-aware enqueue extension, wrapping the caller's
 * handler in a callback object specific to that request. Most requests carry the current user id.
 * Paged requests also send a page size of 10, the page number and usually an order string. Most
 * bodies are sent as serialized strings, while the favourite and removal calls pass the JsonObject
 * itself. Only the all-filters query keeps state: its Call is stored so that a newer query cancels
 * the one still running, and search requests translate CurrentSearchFilters into a nested "filter"
 * object through addFiltersIfPossible.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.general.interfaces.EmptyResponseHandler
import jaltavo.com.mojikvadrati.helpers.extensions.enqueue
import jaltavo.com.mojikvadrati.network.BaseRestClient
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers.AdsLoadedHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers.EstateChangedFavoriteHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers.EstateDetailsHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers.EstatePhotosHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers.EstatesFavoriteLoadedHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers.EstatesLoadedHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers.NewBuildingsDetailsLoadedHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers.NewBuildingsLoadedHandler

import retrofit2.Call

/**
 * Estate client (MojiKvadratiService)
 */

class EstatesClient {

    /**
     * Page size sent as "per_page" by every paged request in this client; page numbers are passed
     * through unchanged, so their base is whatever the caller uses.
     */
    private var perPage = 10

    /**
     * Created on first use and shared by every method that turns a Kotlin list into a JsonArray.
     */
    val gson: Gson by lazy {
        Gson()
    }

    /**
     * Holds the most recent filter-match call; only loadResultsForAllFilters reads or replaces it.
     */
    var callFilterEstateMatches: Call<EstateMatches>? = null

    /**
     * Sends the ids of all given filters in one request, so results for several saved filters come
     * back as a single paged list.
     */
    fun loadResultsForAllFilters(
        lifecycleOwner: LifecycleOwner,
        filters: List<MyFilter>,
        order: String,
        page: Int,
        callback: EstatesLoadedHandler
    ) {
        // Cancels the previous filter-match call before starting a new one, so a slow response for
        // an older page or filter set is not delivered after a newer request starts.
        callFilterEstateMatches?.cancel()

        // Entries are nullable because MyFilter ids may be null; a null id becomes a JSON null
        // element in "filter_ids".
        val filtersJson: MutableList<String?> = mutableListOf()
        for (f in filters) {
            filtersJson.add(f.id)
        }
        // The TypeToken gives Gson the list's element type; toJsonTree of a list yields a
        // JsonArray, which is what the cast relies on.
        val filtersJsonElement = gson.toJsonTree(filtersJson, object : TypeToken<List<String>>() {}.type) as JsonArray


        val body = JsonObject().apply {
            // A new UserPreferences is created for each body, so the user id is read at the moment
            // the request is built.
            addProperty("user_id", UserPreferences().userID)
            add("filter_ids", filtersJsonElement)
            addProperty("per_page", perPage)
            addProperty("page", page)
            addProperty("order", order)
        }
        // The new call is stored before enqueueing so that the next invocation can cancel it.
        callFilterEstateMatches = BaseRestClient.instanceNajdifletService.getFilterMatches(body.toString())

        // Unlike the other callbacks, this one also receives the client instance.
        callFilterEstateMatches?.enqueue(lifecycleOwner, AllFiltersCallback(callback, this))
    }


    /**
     * Requests one estate by its entry id for the current user.
     */
    fun getEstateDetails(lifecycleOwner: LifecycleOwner, id: String, callback: EstateDetailsHandler) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
            addProperty("entry_id", id)
        }
        BaseRestClient.instanceNajdifletService.getEstateDetails(body.toString())
            .enqueue(lifecycleOwner, GetEstateDetailsCallback(callback))
    }


    /**
     * Favourites are always requested in one fixed order, whatever order the caller uses
     * elsewhere.
     */
    fun loadFavouriteEstates(lifecycleOwner: LifecycleOwner, page: Int, callback: EstatesFavoriteLoadedHandler) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
            addProperty("per_page", perPage)
            addProperty("page", page)
            addProperty("order", "created_lt-desc")
        }
        BaseRestClient.instanceNajdifletService.loadFavouriteEstates(body.toString())
            .enqueue(lifecycleOwner, FavouriteEstatesCallback(callback))
    }

    /**
     * Same body as loadFavouriteEstates, but sent to a different endpoint and handled by a
     * different callback.
     */
    fun loadMyEstates(lifecycleOwner: LifecycleOwner, page: Int, callback: EstatesLoadedHandler) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
            addProperty("per_page", perPage)
            addProperty("page", page)
            addProperty("order", "created_lt-desc")
        }
        BaseRestClient.instanceNajdifletService.loadMyEstates(body.toString())
            .enqueue(lifecycleOwner, MyEstatesCallback(callback))
    }

    /**
     * Sends no user id; the images string is placed under "photo_json" as given, together with
     * fixed namespace and thumbnail settings.
     */
    fun loadGallery(lifecycleOwner: LifecycleOwner, images: String, agencyID: String, callback: EstatePhotosHandler) {
        val body = JsonObject().apply {
            addProperty("namespace", "items")
            addProperty("agency", agencyID)
            addProperty("thumbnail_group", "site")
            addProperty("thumbnail_name", "list_portal")
            addProperty("photo_json", images)
        }
        BaseRestClient.instanceNajdifletService.getMorePhotos(body.toString())
            .enqueue(lifecycleOwner, GalleryCallback(callback))
    }

    /**
     * The user and entry ids are nested inside "payload", next to a fixed "type", and the
     * JsonObject is handed to the service as is rather than as a string; the handler is optional.
     */
    fun addFavouriteEstate(lifecycleOwner: LifecycleOwner, estateID: String, callback: EstateChangedFavoriteHandler? = null) {
        val body = JsonObject().apply {
            add("payload", JsonObject().apply {
                addProperty("user_id", UserPreferences().userID)
                addProperty("entry_id", estateID)
            })
            addProperty("type", "default")
        }
        BaseRestClient.instanceNajdifletService.addFavouriteEstate(body)
            .enqueue(lifecycleOwner, AddFavouriteEstateCallback(callback))
    }

    /**
     * Uses the same body shape as addFavouriteEstate; only the endpoint and callback differ.
     */
    fun removeFavouriteEstate(lifecycleOwner: LifecycleOwner, estateID: String, callback: EstateChangedFavoriteHandler? = null) {
        val body = JsonObject().apply {
            add("payload", JsonObject().apply {
                addProperty("user_id", UserPreferences().userID)
                addProperty("entry_id", estateID)
            })
            addProperty("type", "default")
        }
        BaseRestClient.instanceNajdifletService.removeFavouriteEstate(body)
            .enqueue(lifecycleOwner, RemoveFavouriteEstateCallback(callback))
    }

    /**
     * Same payload shape as the favourite calls, but sent to the endpoint that removes the user's
     * own estate.
     */
    fun removeMyEstate(lifecycleOwner: LifecycleOwner, estateID: String, callback: EmptyResponseHandler? = null) {
        val body = JsonObject().apply {
            add("payload", JsonObject().apply {
                addProperty("user_id", UserPreferences().userID)
                addProperty("entry_id", estateID)
            })
            addProperty("type", "default")
        }
        BaseRestClient.instanceNajdifletService.removeEstate(body)
            .enqueue(lifecycleOwner, RemoveMyEstateCallback(callback))
    }

    /**
     * When shouldSort is false, no "order" key is sent. When it is true but currentFilters is
     * null, Gson stores "order" as JSON null.
     */
    fun getEstatesTopWeek(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentPage: Int = 0, currentFilters: CurrentSearchFilters? = null, shouldSort: Boolean) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
            addProperty("per_page", perPage)
            addProperty("page", currentPage)
            if (shouldSort) addProperty("order", currentFilters?.orderBy)
        }
        BaseRestClient.instanceNajdifletService.getEstatesTopWeek(body.toString())
            .enqueue(lifecycleOwner, GetEstatesTopWeekCallback(callback))
    }


    /**
     * Sends only the user id, with no paging or order, to the most-viewed endpoint.
     */
    fun getEstatesMostViewed(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentFilters: CurrentSearchFilters? = null) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
        }
        BaseRestClient.instanceNajdifletService.getEstatesMostViewed(body.toString())
            .enqueue(lifecycleOwner, GetEstatesMostViewedCallback(callback))
    }

    /**
     * Calls the general estates endpoint rather than the most-viewed one, and falls back to a
     * fixed view-count order when the caller does not ask for sorting.
     */
    fun getEstatesMoreMostViewed(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentPage: Int = 0, currentFilters: CurrentSearchFilters? = null, shouldSort: Boolean) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
            addProperty("per_page", perPage)
            addProperty("page", currentPage)
            if (shouldSort) addProperty("order", currentFilters?.orderBy) else addProperty("order", "portal_view_cnt-desc")
        }
        BaseRestClient.instanceNajdifletService.getEstates(body.toString())
            .enqueue(lifecycleOwner, GetEstatesMoreMostViewedCallback(callback))
    }


    /**
     * Sends only the user id to the prestige endpoint; getEstatesPrestige below is the paged
     * variant that uses the general endpoint.
     */
    fun getEstatesExposedPrestige(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentFilters: CurrentSearchFilters? = null) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
        }
        BaseRestClient.instanceNajdifletService.getEstatesPrestige(body.toString())
            .enqueue(lifecycleOwner, GetEstatesExposedPrestigeCallback(callback))
    }

    /**
     * Pages the general estates endpoint, restricted by a filter object that holds offer_type 1
     * and a one-element flag list.
     */
    fun getEstatesPrestige(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentPage: Int = 0, currentFilters: CurrentSearchFilters? = null, shouldSort: Boolean) {
        val flags = arrayListOf<Int>().apply {
            add(10)
        }

        // The list always holds one value, so the JsonArray branch is always taken; a null here
        // would be stored by add as JSON null.
        val flagsJsonArray = if (flags.isNotEmpty())
            gson.toJsonTree(flags, object : TypeToken<List<Int>>() {}.type) as JsonArray
        else null

        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
            addProperty("per_page", perPage)
            addProperty("page", currentPage)
            if (shouldSort) addProperty("order", currentFilters?.orderBy)
            add("filter", JsonObject().apply {
                addProperty("offer_type", 1)
                add("flag", flagsJsonArray)
            })
        }
        BaseRestClient.instanceNajdifletService.getEstates(body.toString())
            .enqueue(lifecycleOwner, GetEstatesPrestigeCallback(callback))
    }

    /**
     * Identical to getEstatesPrestige except for the flag value and the callback. Because
     * shouldSort has no default, a call that passes only the owner and callback resolves to the
     * unpaged overload further down.
     */
    fun getEstatesWorthVisit(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentPage: Int = 0, currentFilters: CurrentSearchFilters? = null, shouldSort: Boolean) {
        val flags = arrayListOf<Int>().apply {
            add(20)
        }

        val flagsJsonArray = if (flags.isNotEmpty())
            gson.toJsonTree(flags, object : TypeToken<List<Int>>() {}.type) as JsonArray
        else null

        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
            addProperty("per_page", perPage)
            addProperty("page", currentPage)
            if (shouldSort) addProperty("order", currentFilters?.orderBy)
            add("filter", JsonObject().apply {
                addProperty("offer_type", 1)
                add("flag", flagsJsonArray)
            })
        }
        BaseRestClient.instanceNajdifletService.getEstates(body.toString())
            .enqueue(lifecycleOwner, EstatesWorthVisitMoreCallback(callback))
    }

    /**
     * Always sends an "order" key, which is JSON null when currentFilters is null.
     */
    fun getEstatesStudents(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentPage: Int = 0, currentFilters: CurrentSearchFilters? = null) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
            addProperty("per_page", perPage)
            addProperty("page", currentPage)
            addProperty("order", currentFilters?.orderBy)
        }
        BaseRestClient.instanceNajdifletService.getEstatesStudents(body.toString())
            .enqueue(lifecycleOwner, GetEstatesMoreStudentsCallback(callback))
    }

    /**
     * The unpaged overload: sends only the user id to a separate endpoint from the paged version
     * above.
     */
    fun getEstatesWorthVisit(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentFilters: CurrentSearchFilters? = null) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
        }
        BaseRestClient.instanceNajdifletService.getEstatesInteresting(body.toString())
            .enqueue(lifecycleOwner, EstatesWorthVisitCallback(callback))
    }

    /**
     * Sends only the user id; the page and filter arguments do not reach the body.
     */
    fun getNewBuildings(lifecycleOwner: LifecycleOwner, callback: NewBuildingsLoadedHandler, currentPage: Int = 0, currentFilters: CurrentSearchFilters? = null) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
        }
        BaseRestClient.instanceNajdifletService.getNewBuildings(body.toString())
            .enqueue(lifecycleOwner, NewBuildingsCallback(callback))
    }

    /**
     * Uses the same endpoint as getNewBuildings, adding paging and a fixed ascending order when
     * sorting is not requested.
     */
    fun getNewBuildingsMore(lifecycleOwner: LifecycleOwner, callback: NewBuildingsLoadedHandler, currentPage: Int = 0, currentFilters: CurrentSearchFilters? = null, shouldSort: Boolean) {
        val body = JsonObject().apply {
            addProperty("per_page", perPage)
            addProperty("page", currentPage)
            addProperty("user_id", UserPreferences().userID)
            if (shouldSort) addProperty("order", currentFilters?.orderBy) else addProperty("order", "created_ut-asc")

        }
        BaseRestClient.instanceNajdifletService.getNewBuildings(body.toString())
            .enqueue(lifecycleOwner, NewBuildingsMoreCallback(callback))
    }

    /**
     * Requests the estates of one new-building entry, identified by entryID.
     */
    fun getEstatesNewBuildings(lifecycleOwner: LifecycleOwner, callback: NewBuildingsDetailsLoadedHandler, entryID: String) {
        val body = JsonObject().apply {
            addProperty("entry_id", entryID)
            addProperty("user_id", UserPreferences().userID)
        }
        BaseRestClient.instanceNajdifletService.getEstatesNewBuildings(body.toString())
            .enqueue(lifecycleOwner, GetEstatesNewBuildingsCallback(callback))
    }

    /**
     * When only the owner and callback are passed, Kotlin picks this overload because it leaves
     * fewer defaulted parameters unspecified than the paged one.
     */
    fun getEstatesStudents(lifecycleOwner: LifecycleOwner, callback: EstatesLoadedHandler, currentFilters: CurrentSearchFilters? = null) {
        val body = JsonObject().apply {
            addProperty("user_id", UserPreferences().userID)
        }
        BaseRestClient.instanceNajdifletService.getEstatesStudents(body.toString())
            .enqueue(lifecycleOwner, GetEstatesStudentsCallback(callback))
    }

    /**
     * Builds the paging and order fields first, then lets addFiltersIfPossible add a "filter"
     * object to the same body before it is serialized.
     */
    fun getEstatesSearch(lifecycleOwner: LifecycleOwner, currentPage: Int, callback: EstatesLoadedHandler, currentFilters: CurrentSearchFilters? = null) {
        val body = JsonObject().apply {
            addProperty("per_page", perPage)
            addProperty("page", currentPage)
            addProperty("user_id", UserPreferences().userID)
            addProperty("order", currentFilters?.orderBy)
        }
        addFiltersIfPossible(body, currentFilters)
        BaseRestClient.instanceNajdifletService.getEstates(body.toString())
            .enqueue(lifecycleOwner, GetEstatesSearchCallback(callback))
    }


    /**
     * The position string is the only field sent; isInGallery is not part of the request and only
     * goes to the callback.
     */
    fun getAds(lifecycleOwner: LifecycleOwner, callback: AdsLoadedHandler, positionAnalytics: String = "list", isInGallery: Boolean = false) {
        val body = JsonObject().apply {
            addProperty("position", positionAnalytics)
        }
        BaseRestClient.instanceNajdifletService.getAds(body.toString())
            .enqueue(lifecycleOwner, GetAdsCallback(isInGallery, callback))
    }

    /**
     * Translates the selected search criteria into a "filter" JsonObject on target. It adds
     * nothing when currentFilters is null. Otherwise every filter key is written, with unset
     * values stored as JSON null.
     */
    private fun addFiltersIfPossible(target: JsonObject, currentFilters: CurrentSearchFilters?) {

        // region Subtypes
        val subTypes = arrayListOf<Int>()
        // Remains null when no subtype qualifies, so "property_subtype" is then written as JSON
        // null rather than an empty array.
        var subtypesJsonArray: JsonArray? = null
        // A subtype whose id equals the selected type's id is skipped. For example, type 3 with
        // subtypes 3, 5 and 7 sends [5, 7], while with no type selected all three are sent. A null
        // subtype id throws here.
        currentFilters?.selectedSubtypes?.forEach { criteria ->
            if (currentFilters.selectedType?.id == null) {
                subTypes.add(criteria.id!!)
            } else if (criteria.id != currentFilters.selectedType!!.id) {
                subTypes.add(criteria.id!!)
            }
        }
        subtypesJsonArray = if (subTypes.isNotEmpty()) gson.toJsonTree(subTypes, object : TypeToken<List<Int>>() {}.type) as JsonArray else null
        // endregion

        // region Location
        val locations = arrayListOf<String?>()
        // Each location is encoded as a three-part "a::b::c" path padded with 0. A top-level
        // location with id 3 becomes "3::0::0".
        currentFilters?.selectedLocations?.forEach { location ->
            if (location.isParent) {
                locations.add("${location.id}::0::0")
            } else {
                // check whether the parent is a top-level location
                var parent = RealmHelper.instance.getLocationFromIDAndParentID(location.parentID.toString(), "0")
                // When the parent is not found as a top-level entry, the location is treated as
                // third level. For example, child 45 under parent 12 under top-level 3 becomes
                // "3::12::45". A failed lookup is interpolated as the text "null".
                if (parent == null) {
                    // get parent from realm
                    parent = RealmHelper.instance.getLocationFromIDAndName(location.parentID.toString(), location.parentText)
                    // get parent's parent from realm
                    val parentParent = RealmHelper.instance.getLocationFromIDAndName(parent?.parentID.toString(), parent?.parentText.toString())

                    locations.add("${parentParent?.id}::${parent?.id}::${location.id}")
                } else {
                    // The parent is top level, so the location sits second: parent 3 with child 12
                    // gives "3::12::0".
                    locations.add("${parent.id}::${location.id}::0")
                }
            }
        }

        // The condition reduces to an empty list, since an empty list contains nothing. The region
        // is therefore sent only when no individual location was selected.
        if (currentFilters?.selectedRegion != null) {
            // check if locations array is empty and region is not in the array already
            if (!(locations.isNotEmpty() || locations.contains("${currentFilters.selectedRegion!!.id}::0::0"))) {
                locations.add("${currentFilters.selectedRegion!!.id}::0::0")
            }
        }
        // Built even when empty, but attached only when at least one location exists.
        val locationsJsonArray: JsonArray = gson.toJsonTree(locations, object : TypeToken<List<String>>() {}.type) as JsonArray
        // endregion

        // region additional
        val additionalsInts = arrayListOf<Int>()
        // Ids are collected into additionalsInts as a side effect of the lambda. The mapped result
        // is ignored by let, so the serialized array holds the collected ids, or is empty when
        // nothing is selected. A null id throws.
        val additionalsJsonArray = (currentFilters?.selectedAdditional?.mapNotNull {
            additionalsInts.add(it.id!!)
        } ?: additionalsInts).let {
            gson.toJsonTree(additionalsInts, object : TypeToken<List<Int>>() {}.type) as JsonArray
        }
        // endregion

        val size: String? = currentFilters?.selectedSize?.string
        val price: String? = currentFilters?.selectedPrice?.string
        val year: String? = currentFilters?.selectedYearBuilt?.string

        // run yields null when currentFilters is null, which skips the whole filter object.
        val filtersJo = currentFilters?.run {
            JsonObject().apply {
                addProperty("offer_type", currentFilters.offerType)
                addProperty("property_type", selectedType?.id)
                add("property_subtype", subtypesJsonArray)
                addProperty("size", size)
                addProperty("price", price)
                addProperty("year_built", year)
                add("additional", additionalsJsonArray)
                if (locations.isNotEmpty()) add("location", locationsJsonArray)
            }
        }

        // Because add and addProperty record null values as JsonNull members, the object has
        // entries whenever currentFilters is present. The size check therefore only guards against
        // an object with no keys at all.
        if (filtersJo != null && filtersJo.size() > 0) {
            target.add("filter", filtersJo)
        }
    }

}
