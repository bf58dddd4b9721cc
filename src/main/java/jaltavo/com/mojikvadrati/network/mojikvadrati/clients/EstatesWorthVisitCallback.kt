/*
 * Forwards an EstateMatches request's outcome to an EstatesLoadedHandler without changing it: a
 * parsed EstateMatches goes to onLoaded and a MyError goes to onFailure. Unlike
 * AllFiltersCallback, it holds no client reference.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

internal class EstatesWorthVisitCallback(private val callback: NetworkHandlers.EstatesLoadedHandler): NetworkCallback<EstateMatches> {

    override fun onResponse(responseObject: EstateMatches) {
        callback.onLoaded(response = responseObject)
    }

    override fun onError(error: MyError) {
        callback.onFailure(errorType = error)
    }


}
