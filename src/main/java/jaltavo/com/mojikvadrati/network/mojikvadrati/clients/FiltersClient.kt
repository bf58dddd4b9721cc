/*
 * A client for the user's saved search filters, with three calls: load, save and remove. Each call
 * builds a JSON body, starting with the user id from UserPreferences. It sends the body through
 * BaseRestClient.instanceNajdifletService and enqueues it against the given LifecycleOwner. Each
 * NetworkCallback result is passed on to the caller's handler, with errors going to onFailure.
 * Saving first turns the current search filters into a nested "payload" object through the private
 * extension at the bottom.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.SavedFilters
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.save.FilterSaveResponse
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.general.interfaces.EmptyResponseHandler
import jaltavo.com.mojikvadrati.helpers.extensions.enqueue
import jaltavo.com.mojikvadrati.network.BaseRestClient
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import retrofit2.Call
import retrofit2.Response

class FiltersClient {

    private val TAG = "CodeRegistersClient"

    /**
     * Created on first use and then reused by this instance for each list that the payload builder
     * serializes.
     */
    val gson: Gson by lazy { Gson() }

    fun getFilters(lifecycleOwner: LifecycleOwner, callback: NetworkHandlers.FiltersLoadedHandler) {
        val json = JsonObject()
        json.addProperty("user_id", UserPreferences().userID)
        // This endpoint takes the body as a serialized string, while saveFilter passes the
        // JsonObject itself.
        val jsonStr = json.toString()
        BaseRestClient.instanceNajdifletService.getSavedFilters(jsonStr).enqueue(lifecycleOwner, object : NetworkCallback<SavedFilters> {
            override fun onError(error: MyError) {
                callback.onFailure(error)
            }

            override fun onResponse(responseObject: SavedFilters) {
                callback.onLoaded(responseObject)
            }
        })
    }

    fun saveFilter(lifecycleOwner: LifecycleOwner, currentFilters: CurrentSearchFilters, callback: NetworkHandlers.FilterSaveHandler) {
        // Create JSON object for saving filter
        val json = JsonObject()
        json.addProperty("type", "default")
        // The filters go in as a nested "payload" object next to "type", not as top-level fields.
        json.addFiltersIfPossible(currentFilters)
        BaseRestClient.instanceNajdifletService.saveFilter(json).enqueue(lifecycleOwner, object : NetworkCallback<FilterSaveResponse> {
            override fun onError(error: MyError) {
                callback.onFailure(error)
            }

            override fun onResponse(responseObject: FilterSaveResponse) {
                callback.onSaved(responseObject)
            }
        })
    }

    /**
     * The callback is optional, so a caller can remove a filter and ignore the outcome.
     */
    fun removeFilter(lifecycleOwner: LifecycleOwner, filter: MyFilter, callback: EmptyResponseHandler? = null) {
        // Create JSON object for deleting filter
        val json = JsonObject()
        json.addProperty("user_id", UserPreferences().userID)
        json.addProperty("filter_id", filter.id)
        BaseRestClient.instanceNajdifletService.removeFilters(json.toString()).enqueue(lifecycleOwner, object : NetworkCallback<Void> {
            override fun onError(error: MyError) {
                callback?.onFailure(error)
            }

            override fun onResponse(responseObject: Void) {
                callback?.onSuccess()
            }

            // A Call<Void> never has a body, so its success is told by the status alone.
            override fun onResponse(call: Call<Void>, response: Response<Void>) =
                if (response.isSuccessful) callback?.onSuccess() ?: Unit else onError(NetworkCallback.parseError(response))
        })
    }

    /**
     * Each filter group is collected into a list first. A field goes into the payload only when
     * its list is non-empty or its value is non-null, except "source", which is always set.
     */
    private fun JsonObject.addFiltersIfPossible(currentSearchFilters: CurrentSearchFilters?) {
        // Property subtype
        val toIDs = mutableListOf<Int>()
        // Keeps every subtype id when no type is selected, and otherwise drops a subtype whose id
        // equals the selected type id. For example, type 5 with subtypes [5, 7, 9] gives [7, 9]. A
        // null criteria or id throws through the !! operator.
        fun MutableList<Int>.getIdFromApartmentCriteria(criteria: RealmCriteria?) {
            if (currentSearchFilters?.selectedType?.id == null) this.add(criteria?.id!!)
            else if (criteria?.id != currentSearchFilters.selectedType!!.id) this.add(criteria?.id!!)
        }
        currentSearchFilters?.selectedSubtypes?.forEach { toIDs.getIdFromApartmentCriteria(it) }
        // This is null when the list is empty, and it is only added under the same non-empty
        // check.
        val propertySubtype = if (toIDs.isNotEmpty()) gson.toJsonTree(toIDs, object : TypeToken<List<Int>>(){}.type) as JsonArray else null

        // Location
        val tempLocation = mutableListOf<String>()
        // Each location becomes a "top::middle::leaf" string, with 0 for levels below the chosen
        // one. A top-level location with id 3 gives "3::0::0".
        currentSearchFilters?.selectedLocations?.forEach { location ->
            if (location.isParent) {
                tempLocation.add("${location.id}::0::0")
            } else {
                // This looks up the parent as a top-level entry, meaning its own parent id is "0".
                // If it is found, the location is second level, so parent 3 and location 12 give
                // "3::12::0".
                val realmLocationCriteria = RealmHelper.instance.getLocationFromIDAndParentID(location.parentID.toString(), "0")
                if (realmLocationCriteria == null) { // Third level
                    // The parent is not top level, so the chain is resolved by id and name: first
                    // the parent, then the grandparent through the parent's parentID and
                    // parentText.
                    val parent = RealmHelper.instance.getLocationFromIDAndName(location.parentID.toString(), location.parentText)
                    val grandParent = RealmHelper.instance.getLocationFromIDAndName(parent?.parentID.toString(), parent?.parentText.toString())
                    tempLocation.add("${grandParent?.id}::${parent?.id}::${location.id}")
                } else {
                    tempLocation.add("${realmLocationCriteria.id}::${location.id}::0")
                }
            }
        }
        val selectedRegion = currentSearchFilters?.selectedRegion
        // The selected region serves only as a fallback when no location was picked. It then
        // becomes the single entry "id::0::0".
        if (selectedRegion != null && (tempLocation.isEmpty() && !tempLocation.contains("${selectedRegion.id}::0::0")))
            tempLocation.add("${selectedRegion.id}::0::0")
        val location = gson.toJsonTree(tempLocation, object : TypeToken<List<String>>(){}.type) as JsonArray

        // Additional
        val idsTo = mutableListOf<Int>()
        // Every additional criterion must have a non-null id, or the !! operator throws.
        currentSearchFilters?.selectedAdditional?.forEach { criteria -> idsTo.add(criteria?.id!!) }
        val additionalMapped = gson.toJsonTree(idsTo, object : TypeToken<List<Int>>(){}.type) as JsonArray

        // Property size
        val sizeRangeString = currentSearchFilters?.selectedSize?.string
        // Price
        val priceRangeString = currentSearchFilters?.selectedPrice?.string
        // Year built
        val yearBuilRangeString = currentSearchFilters?.selectedYearBuilt?.string

        // With null filters nothing is added, and the request body carries only "type".
        if (currentSearchFilters != null) {
            val payloadJSON = JsonObject()
            // Add payload
            payloadJSON.addProperty("user_id", UserPreferences().userID)
            payloadJSON.addProperty("filter_name", currentSearchFilters.name)
            // Necessary data
            payloadJSON.addProperty("offer_type", currentSearchFilters.offerType)
            // Property Type
            currentSearchFilters.selectedType?.id?.let { payloadJSON.addProperty("property_type", it) }
            // Property Subtypes
            if (toIDs.isNotEmpty()) payloadJSON.add("property_subtype", propertySubtype)
            // Property Size
            sizeRangeString?.let { payloadJSON.addProperty("size", it) }
            // Property Price
            priceRangeString?.let { payloadJSON.addProperty("price", it) }
            // Property Year Built
            yearBuilRangeString?.let { payloadJSON.addProperty("year_built", it) }
            // Additional
            if (idsTo.isNotEmpty()) payloadJSON.add("additional", additionalMapped)
            // Location
            if (tempLocation.isNotEmpty()) payloadJSON.add("location", location)
            payloadJSON.addProperty("source", "mobile-app")

            if (payloadJSON.size() > 0) this.add("payload", payloadJSON)
        }
    }

}
