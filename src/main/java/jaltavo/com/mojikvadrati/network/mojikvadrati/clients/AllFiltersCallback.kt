/*
 * Relays an EstateMatches request's outcome to an EstatesLoadedHandler: a parsed result goes to
 * onLoaded and a MyError to onFailure. On success it also resets the EstatesClient's
 * callFilterEstateMatches.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

internal class AllFiltersCallback(val callback: NetworkHandlers.EstatesLoadedHandler, val client: EstatesClient) : NetworkCallback<EstateMatches> {

    override fun onResponse(responseObject: EstateMatches) {
        callback.onLoaded(response = responseObject)
        // The request has finished, so the client no longer holds it
        client.callFilterEstateMatches = null
    }

    /**
     * Errors are only forwarded here, so callFilterEstateMatches keeps whatever value it had.
     */
    override fun onError(error: MyError) {
        callback.onFailure(errorType = error)
    }


}
