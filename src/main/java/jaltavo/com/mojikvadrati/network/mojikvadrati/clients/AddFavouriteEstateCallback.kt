/*
 * Reports the result of changing an estate's favourite status to a favourite-changed handler. A
 * success only triggers onChanged, and the saved-estate response body is not used. An error is
 * passed to onFailure unchanged.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.EstateSavedResponse
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

/**
 * The handler is nullable, so both success and error do nothing when no handler was supplied.
 */
internal class AddFavouriteEstateCallback(private val callback: NetworkHandlers.EstateChangedFavoriteHandler?) : NetworkCallback<EstateSavedResponse> {
    override fun onResponse(responseObject: EstateSavedResponse) {
        callback?.onChanged()
    }

    override fun onError(error: MyError) {
        callback?.onFailure(error)
    }
}
