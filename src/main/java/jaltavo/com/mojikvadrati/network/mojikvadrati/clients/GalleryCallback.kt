/*
 * Passes gallery results to an EstatePhotosHandler, unwrapping the EstateGalleryResponse so that
 * only its data field reaches onLoaded, not the wrapper. A MyError goes to onFailure as it is.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.gallery.EstateGalleryResponse
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

internal class GalleryCallback(val callback: NetworkHandlers.EstatePhotosHandler) : NetworkCallback<EstateGalleryResponse> {
    override fun onResponse(responseObject: EstateGalleryResponse) {
        callback.onLoaded(response = responseObject.data)
    }

    override fun onError(error: MyError) {
        callback.onFailure(errorType = error)
    }

}
