/*
 * On each successful ads response, logs an ad-impression analytics event and then hands the
 * response to the ads-loaded handler. Errors skip the analytics and go straight to onFailure.
 */
package jaltavo.com.mojikvadrati.network.mojikvadrati.clients

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder

import jaltavo.com.mojikvadrati.MyApplication
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.AdsResponse
import jaltavo.com.mojikvadrati.network.interfaces.NetworkCallback
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers

/**
 * isInGallery only affects which event name is logged. It does not change what the handler
 * receives.
 */
internal class GetAdsCallback(private val isInGallery: Boolean, private val callback: NetworkHandlers.AdsLoadedHandler) : NetworkCallback<AdsResponse> {
    override fun onResponse(responseObject: AdsResponse) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.appContext)
        // Gallery impressions are logged under a different event name from all other impressions.
        val eventName: String = if (isInGallery) "ad_impression_gallery" else "ad_impression"
        val bundle: Bundle = ParametersBuilder().apply {
            // The content id is converted to a string before it is stored as the item id
            // parameter.
            param(FirebaseAnalytics.Param.ITEM_ID, responseObject.content.id.toString())
            param(FirebaseAnalytics.Param.ITEM_NAME, responseObject.content.eventNm)
            param(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads")
        }.bundle
        firebaseAnalytics.logEvent(eventName, bundle)
        // The handler is called only after logEvent, and it receives the same unmodified response.
        callback.onLoaded(responseObject)
    }

    override fun onError(error: MyError) {
        callback.onFailure(error)
    }
}
