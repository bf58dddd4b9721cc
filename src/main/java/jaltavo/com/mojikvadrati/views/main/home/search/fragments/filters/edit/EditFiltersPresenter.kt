/*
 * Drives the edit-filters screen by turning each request from the view into View callbacks. Extras
 * are read synchronously from codeRepository. Saving goes through FiltersClient, whose handler
 * reports success or failure back to the view. The client is built once, on the first save.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit

import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.save.FilterSaveResponse
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.FiltersClient

class EditFiltersPresenter(
    val view: EditFiltersContract.View,
    val codeRepository: RealmHelper
) :
    EditFiltersContract.Presenter {

    /**
     * The client is created on first use, so a screen that never saves never builds one.
     */
    private val filtersClient: FiltersClient by lazy {
        FiltersClient()
    }

    override fun closeAndShowResults() {
        view.close()
    }

    override fun clearFilter() {
        view.resetAllFields()
    }

    override fun loadExtras() {
        view.showExtras(getAdditionalCriteria())
    }

    private fun getAdditionalCriteria(): List<RealmCriteria> {

        // Passes the fixed arguments 0 and 14 straight through and hands the returned list to the
        // view unfiltered.
        return codeRepository.getCriteriaOptions(0, 14)
    }

    override fun saveFilter(filters: CurrentSearchFilters) {
        // The loading dialog is shown before the request starts, so it covers the whole network
        // wait.
        view.showLoadingDialog()

        filtersClient.saveFilter(
            view.getViewFragment(),
            filters,
            object : NetworkHandlers.FilterSaveHandler {
                override fun onSaved(response: FilterSaveResponse) {
                    view.showSuccessDialog()
                    // On success the view gets the success dialog first, then the delayed finish.
                    view.finishWithDelay()
                }

                override fun onFailure(error: MyError) {
                    view.showFailureDialog(error)
                }
            })
    }
}
