/*
 * Forwards an EstateMatches request's outcome to an EstatesLoadedHandler, with the result going to
 * onLoaded and a MyError to onFailure. It is public, unlike most sibling callbacks, and passes
 * arguments by position.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

class GetEstatesMoreStudentsCallback(private val callback: NetworkHandlers.EstatesLoadedHandler) : NetworkCallback<EstateMatches> {
    override fun onResponse(responseObject: EstateMatches) {
        callback.onLoaded(responseObject)
    }

    override fun onError(error: MyError) {
        callback.onFailure(error)
    }
}
