package jaltavo.com.mojikvadrati.views.main.favorites

import android.widget.ImageView

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite.FavouriteEstateMatches
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.adapters.ListAd

/**
 * Presenter for the favourites tab: pages through the user's favourite estates and changes a
 * favourite on the server.
 */
class FavouritePresenter(val view: FavouriteContract.View) : FavouriteContract.Presenter {

    private val client: EstatesClient by lazy { EstatesClient() }
    private val listAd by lazy { ListAd(client) }

    // Page to ask for next; pages are numbered from one
    var currentPage = 1

    override fun loadFavouriteEstates() {
        currentPage = 1
        view.emptyAdapter()
        view.showLoading()
        loadNextPageOfEstates()
    }

    override fun loadNextPageOfEstates() {
        client.loadFavouriteEstates(view.getViewFragment(), currentPage, object : NetworkHandlers.EstatesFavoriteLoadedHandler {
            override fun onLoaded(response: FavouriteEstateMatches) {
                view.hideError()
                listAd.showPage(view.getViewFragment(), currentPage, response.data, response.meta.total, view::showEstates)
                // Advanced only after a successful page, so a retry asks for the same page again.
                currentPage += 1
            }

            override fun onFailure(errorType: MyError) {
                view.showError(errorType)
            }
        })
    }

    /**
     * Once the server has the change, the list is loaded again, so an estate taken out of the
     * favourites leaves the list.
     */
    override fun addToFavourite(estateID: String, isFavourite: Boolean) {
        val changedHandler = object : NetworkHandlers.EstateChangedFavoriteHandler {
            override fun onChanged() {
                loadFavouriteEstates()
            }

            override fun onFailure(error: MyError) {
                view.showToast(error.message)
            }
        }
        if (isFavourite) {
            client.addFavouriteEstate(view.getViewFragment(), estateID, changedHandler)
        } else {
            client.removeFavouriteEstate(view.getViewFragment(), estateID, changedHandler)
        }
    }

    /**
     * The list is loaded again in onResume, so a change made on the details screen shows on return.
     */
    override fun openEstateDetail(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        view.getViewFragment().apply {
            startActivity(EstateActivity.getIntent(requireContext(), estate), EstateActivity.getBundleTransition(requireActivity(), ivEstate))
        }
    }
}
