/*
 * MVP contract for the filter-results screen: the presenter loads and pages estates, handles
 * favourite, detail and delete actions, and drives the screen through View.
 */
package jaltavo.com.mojikvadrati.views.main.forMe.myFilterResults

import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener

interface MyFilterResultsContract {

    interface View {
        /**
         * Gives the presenter an activity to use as its Android context.
         */
        fun getViewActivity(): AppCompatActivity

        fun showEstates(estateList: List<Estate>, totalEstates: Int)

        fun clearEstates()

        fun showLoading()

        fun showErrorNoResults()

        fun showError(error: MyError)

        fun hideError()

        fun showCurrentFilters(appliedFilters: MyFilter, onFilterListener: OnAppliedFiltersListener)

        fun closeFilterResults()
    }

    interface Presenter {
        fun loadEstates(currentFilters: MyFilter)

        /**
         * Takes no filter, so it continues paging from the filter given to loadEstates.
         */
        fun loadNextPageOfEstates()

        fun favouriteEstateChanged(id: String, favourite: Boolean)

        fun openEstateDetail(estate: Estate, adapterPosition: Int, ivEstate: ImageView)

        fun deleteFilter()
    }
}
