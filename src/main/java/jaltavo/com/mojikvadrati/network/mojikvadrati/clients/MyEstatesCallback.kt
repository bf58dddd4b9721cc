/*
 * Relays an EstateMatches request's outcome to an EstatesLoadedHandler: a successful response goes
 * unchanged to onLoaded and a MyError goes to onFailure. The handler is a public constructor
 * property and is the only state held.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

internal class MyEstatesCallback(val callback: NetworkHandlers.EstatesLoadedHandler) : NetworkCallback<EstateMatches> {

    override fun onResponse(responseObject: EstateMatches) {
        callback.onLoaded(response = responseObject)
    }

    override fun onError(error: MyError) {
        callback.onFailure(errorType = error)
    }


}
