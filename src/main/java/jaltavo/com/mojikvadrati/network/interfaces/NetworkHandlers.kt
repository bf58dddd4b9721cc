/*
 * Collects callback interfaces, one per request kind, each pairing a success method typed to that
 * request's result with an onFailure that takes a MyError. A caller implements one and passes it
 * to a client method, as CodeRegistersClient does. The client then forwards NetworkCallback
 * outcomes into it, so exactly one of the two methods fires for a delivered result.
 */
package jaltavo.com.mojikvadrati.network.interfaces

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.AdsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegisterData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegistersVersionCheckResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.add.NewImageData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstateDetailsData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.FavouriteEstateMatches
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.SavedFilters
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.save.FilterSaveResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserRegister
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserTokenResponse

interface NetworkHandlers {

    /**
     * CodeRegistersClient.getApiVersion calls this handler with the whole version-check response.
     */
    interface CodeRegistersVersionHandler {
        fun onLoaded(response: CodeRegistersVersionCheckResponse)
        fun onFailure(error: MyError)
    }

    /**
     * This handler gets only the response's data field. CodeRegistersClient skips onLoaded
     * entirely when that field is null.
     */
    interface CodeRegistersLoadedHandler {
        fun onLoaded(body: CodeRegisterData)
        fun onFailure(error: MyError)
    }

    interface UserRegisterHandler {
        fun onLoaded(response: UserRegister)
        fun onFailure(error: MyError)
    }

    interface UserTokenHandler {
        fun onLoaded(response: UserTokenResponse)
        fun onFailure(error: MyError)
    }

    interface FiltersLoadedHandler {
        fun onLoaded(response: SavedFilters)
        fun onFailure(error: MyError)
    }

    interface FilterSaveHandler {
        fun onSaved(response: FilterSaveResponse)
        fun onFailure(error: MyError)
    }

    interface NewBuildingsLoadedHandler {
        fun onLoaded(response: NewBuildingsResponse)
        /**
         * The parameter is named errorType, but it carries the same MyError value as the other
         * handlers' failure methods.
         */
        fun onFailure(errorType: MyError)
    }

    /**
     * Takes the estates and a total count as separate arguments, and entries in the list may be
     * null.
     */
    interface NewBuildingsDetailsLoadedHandler {
        fun onLoaded(response: List<Estate?>, total: Int)
        fun onFailure(error: MyError)
    }

    interface EstatesLoadedHandler {
        fun onLoaded(response: EstateMatches)
        fun onFailure(errorType: MyError)
    }

    interface AdsLoadedHandler {
        fun onLoaded(response: AdsResponse)
        fun onFailure(error: MyError)
    }

    interface EstateDetailsHandler {
        fun onLoaded(estateData: EstateDetailsData)
        fun onFailure(error: MyError)
    }

    /**
     * Success delivers a plain list of strings rather than a response model.
     */
    interface EstatePhotosHandler {
        fun onLoaded(response: ArrayList<String>)
        fun onFailure(errorType: MyError)
    }

    /**
     * onChanged carries no data, so the implementer learns only that the change succeeded and must
     * update its own state.
     */
    interface EstateChangedFavoriteHandler {
        fun onChanged()
        fun onFailure(error: MyError)
    }

    interface EstatesFavoriteLoadedHandler {
        fun onLoaded(response: FavouriteEstateMatches)
        fun onFailure(errorType: MyError)
    }

    /**
     * onSaved takes no argument, unlike ImageSavedHandler, which returns the new image data.
     */
    interface NewEstateCreatedHandler {
        fun onSaved()
        fun onFailure(error: MyError)
    }

    interface ImageSavedHandler {
        fun onSaved(data: NewImageData)
        fun onFailure(error: MyError)
    }
}
