/*
 * Reports the result of removing a favourite to an optional EstateChangedFavoriteHandler. On
 * success the EstateSavedResponse is discarded and only onChanged fires, and a MyError goes to
 * onFailure. With a null handler, both callbacks do nothing.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.EstateSavedResponse
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

class RemoveFavouriteEstateCallback(val callback: NetworkHandlers.EstateChangedFavoriteHandler?) : NetworkCallback<EstateSavedResponse> {
    override fun onResponse(responseObject: EstateSavedResponse) {
        callback?.onChanged()
    }

    override fun onError(error: MyError) {
        callback?.onFailure(error)
    }
}
