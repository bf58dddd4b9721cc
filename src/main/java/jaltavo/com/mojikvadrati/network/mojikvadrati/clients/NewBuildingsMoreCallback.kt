/*
 * Relays a NewBuildingsResponse request's outcome to a NewBuildingsLoadedHandler, passing the
 * whole response to onLoaded and a MyError to onFailure. Its code matches NewBuildingsCallback
 * line for line and keeps no other state.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

internal class NewBuildingsMoreCallback(val callback: NetworkHandlers.NewBuildingsLoadedHandler): NetworkCallback<NewBuildingsResponse> {

    override fun onResponse(responseObject: NewBuildingsResponse) {
        callback.onLoaded(response = responseObject)
    }

    override fun onError(error: MyError) {
        callback.onFailure(errorType = error)
    }


}
