/*
 * Passes an estate matches result to an estates-loaded handler. The whole response object goes to
 * onLoaded and any error goes to onFailure, both through named arguments.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

/**
 * The handler is non-null here, so every response or error reaches it.
 */
internal class EstatesWorthVisitMoreCallback(private val callback: NetworkHandlers.EstatesLoadedHandler): NetworkCallback<EstateMatches> {

    override fun onResponse(responseObject: EstateMatches) {
        callback.onLoaded(response = responseObject)
    }

    override fun onError(error: MyError) {
        callback.onFailure(errorType = error)
    }


}
