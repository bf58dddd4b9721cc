/*
 * Forwards a NewBuildingsResponse request's outcome to a NewBuildingsLoadedHandler, with the whole
 * response going to onLoaded and any MyError going to onFailure. It keeps no other state, so one
 * instance serves one request.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

internal class NewBuildingsCallback(val callback: NetworkHandlers.NewBuildingsLoadedHandler): NetworkCallback<NewBuildingsResponse> {

    override fun onResponse(responseObject: NewBuildingsResponse) {
        callback.onLoaded(response = responseObject)
    }

    override fun onError(error: MyError) {
        callback.onFailure(errorType = error)
    }
}
