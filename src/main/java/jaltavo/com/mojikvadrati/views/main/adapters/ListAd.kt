package jaltavo.com.mojikvadrati.views.main.adapters

import androidx.lifecycle.LifecycleOwner

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.AdsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient

/**
 * The one ad of an estate list. With the first page an ad is asked for (the "list" position) and
 * shown after that page's estates, as an Estate carrying adData; without an ad, or without estates,
 * the page shows alone.
 * The ad row is added to every page's total, so paging still counts the estates only.
 */
class ListAd(private val client: EstatesClient) {

    private var adRows = 0

    fun showPage(owner: LifecycleOwner, page: Int, estates: List<Estate>, total: Int, show: (estates: List<Estate>, total: Int) -> Unit) {
        if (page > 1) return show(estates, total + adRows)
        adRows = 0
        if (estates.isEmpty()) return show(estates, total)
        client.getAds(owner, object : NetworkHandlers.AdsLoadedHandler {
            override fun onLoaded(response: AdsResponse) {
                adRows = 1
                show(estates + Estate("", null, "", "", "", false, response.content), total + adRows)
            }

            override fun onFailure(error: MyError) = show(estates, total)
        })
    }
}
