/*
 * Unwraps an estate details response for the details handler. Only the inner estateDetailsData is
 * passed to onLoaded, not the wrapper, while errors reach onFailure unchanged.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstateDetails
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

class GetEstateDetailsCallback(private val callback: NetworkHandlers.EstateDetailsHandler) : NetworkCallback<EstateDetails> {
    override fun onResponse(responseObject: EstateDetails) {
        callback.onLoaded(responseObject.estateDetailsData)
    }

    override fun onError(error: MyError) {
        callback.onFailure(error)
    }
}
