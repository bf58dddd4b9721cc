/*
 * Hands favourite-estate results to an EstatesFavoriteLoadedHandler: a parsed
 * FavouriteEstateMatches goes whole to onLoaded, and a MyError goes to onFailure. The handler is a
 * constructor property, so callers can read it back.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.FavouriteEstateMatches
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

internal class FavouriteEstatesCallback(val callback: NetworkHandlers.EstatesFavoriteLoadedHandler) :
NetworkCallback<FavouriteEstateMatches> {

    override fun onResponse(responseObject: FavouriteEstateMatches) {
        callback.onLoaded(response = responseObject)
    }

    override fun onError(error: MyError) {
        callback.onFailure(errorType = error)
    }


}
