/*
 * Flattens a new-buildings details response into a list of estates. It reports that list, together
 * with a total count, to the new-buildings handler, and passes errors straight to onFailure.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsDetailsResponse
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

class GetEstatesNewBuildingsCallback(private val callback: NetworkHandlers.NewBuildingsDetailsLoadedHandler) : NetworkCallback<NewBuildingsDetailsResponse> {
    override fun onResponse(responseObject: NewBuildingsDetailsResponse) {
        val item = responseObject.data.item
        val estatesDetails = ArrayList<Estate>()
        // A null item map produces an empty list, and the handler is still called.
        if (item != null) {
            // Only the map values are kept. The keys are dropped, and the list follows the map's
            // iteration order.
            for ((_, value) in item) {
                estatesDetails.add(value)
            }
        }
        // A missing meta block reports a total of 0. For example, 3 items with no meta gives three
        // estates and a total of 0.
        callback.onLoaded(estatesDetails, responseObject.meta?.total ?: 0)
    }

    override fun onError(error: MyError) {
        callback.onFailure(error)
    }
}
