/*
 * Runs the user's own estates screen: fetches pages of estates through an EstatesClient, passes
 * results or errors to the view, and opens the add and details activities. currentPage is the
 * shared state. loadMyEstates resets it to 1 and each non-empty page moves it forward, so
 * loadNextPageOfEstates asks for the page after the last one shown. Removal first goes through a
 * confirmation dialog, then reloads the list.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates

import android.content.Intent

import androidx.appcompat.app.AlertDialog

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.EstateMatches
import jaltavo.com.mojikvadrati.general.interfaces.EmptyResponseHandler
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.EstatesClient
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity

/**
 * Class MyEstatesPresenter represents the Presenter
 * that manages all the logic such as what data we pass to UI,
 * and how to handle that data etc...
 *
 * Pass View class into MyEstatesPresenter constructor so that
 * we can manage UI at some point.
 */
class MyEstatesPresenter(val view: MyEstatesContract.View) : MyEstatesContract.Presenter {

    /**
     * Built on first use, so no client exists before the first request or removal.
     */
    private val client: EstatesClient by lazy { EstatesClient() }

    // Variable used to hold current page number used for pagination
    var currentPage = 0

    override fun loadMyEstates() {
        // Resetting to page 1 and clearing the adapter before loading keeps a refresh from
        // appending onto old items.
        currentPage = 1
        view.emptyAdapter()
        loadNextPageOfEstates()
        view.showLoading()
    }

    override fun loadNextPageOfEstates() {
        client.loadMyEstates(view.getViewFragment(), currentPage, object : NetworkHandlers.EstatesLoadedHandler {
            override fun onLoaded(response: EstateMatches) {
                // An empty page shows the view's no-results state and leaves currentPage
                // unchanged.
                if (response.data.isNotEmpty()) {
                    view.hideErrorResults()
                    // meta is asserted non-null, and its total tells the adapter whether more
                    // pages remain; for example, after page 1 succeeds, currentPage becomes 2.
                    view.showEstates(response.data.toMutableList(), response.meta!!.total)
                    currentPage += 1
                } else {
                    view.showErrorNoResults()
                }
            }

            override fun onFailure(error: MyError) {
                view.showErrorResults(error)
            }

        })
    }

    override fun removeEstate(id: String) {
        client.removeMyEstate(view.getViewFragment(), id, object : EmptyResponseHandler {
            override fun onSuccess() {
                view.refreshView()
            }

            override fun onFailure(error: MyError) {
                // A failed removal also triggers a full reload, the same as a successful one.
                view.refreshView()
            }
        })
    }

    override fun showAreYouSure(id: String) {
        // No dialog appears when the fragment has no context, and only the positive button calls
        // removeEstate.
        view.getViewFragment().context?.let {
            AlertDialog.Builder(it, R.style.AlertDialogTheme).setTitle(R.string.are_you_sure)
                .setMessage(R.string.message_estate_delete)
                .setPositiveButton(R.string.yes) { _, _ -> removeEstate(id) }
                .setNegativeButton(R.string.no, null)
                .setIcon(R.drawable.ic_info).show()
        }
    }

    override fun openAddNewEstateView() {
        view.getViewFragment().startActivity(Intent(view.getViewFragment().context, EstateAddNewActivity::class.java))
    }

    override fun openEstateDetailsView(estate: Estate) {
        view.getViewFragment().startActivity(
            EstateActivity.getIntent(view.getViewFragment().context!!, estate, true))
    }
}
