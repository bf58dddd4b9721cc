/*
 * Pairs the view and presenter for the user's own estates screen. The presenter loads pages,
 * removes estates after confirmation and opens other screens. The view shows the estates, loading,
 * errors and empty states.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates

import android.widget.Toast

import androidx.fragment.app.Fragment

import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate

interface MyEstatesContract {

    interface View {

        fun getViewFragment() : Fragment

        fun showEstates(estateList: MutableList<Estate>, totalEstates : Int)

        fun showErrorResults(error: MyError)

        fun hideErrorResults()

        fun refreshView()

        fun showErrorNoResults()

        fun showLoading()

        fun emptyAdapter()

        /**
         * The default implementation takes the toast's context from the fragment returned by
         * getViewFragment.
         */
        fun showToast(message: String) {
            Toast.makeText(getViewFragment().context, message, Toast.LENGTH_SHORT).show()
        }
    }

    interface Presenter {

        fun loadMyEstates()

        fun loadNextPageOfEstates()

        fun removeEstate(id: String)

        fun showAreYouSure(id: String)

        fun openEstateDetailsView(estate: Estate)

        fun openAddNewEstateView()
    }
}
