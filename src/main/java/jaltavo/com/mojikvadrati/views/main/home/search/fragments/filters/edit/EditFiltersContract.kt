/*
 * Pairs the edit-filters screen's view with its presenter. The presenter handles the clear, save,
 * close and extras requests. It answers only through View callbacks: dialogs, field resets, lists
 * of extras and visibility toggles.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit

import android.widget.Toast
import androidx.fragment.app.Fragment
import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria

interface EditFiltersContract {

    interface View {

        fun getViewFragment(): Fragment

        fun showSuccessDialog()

        fun close()

        fun finishWithDelay()

        fun showLoadingDialog()

        fun showFailureDialog(error: MyError)

        fun resetAllFields()

        fun showExtras(extrasList: List<RealmCriteria>)

        fun showSelectSubtypes(shouldShow: Boolean)

        fun showSelectPlaces(shouldShow: Boolean)

        fun showAddCurrentRegion(shouldShow: Boolean)

        /**
         * The default toast takes its context from the fragment returned by getViewFragment, so
         * call it only while that fragment has a context.
         */
        fun showToast(message: String) {
            Toast.makeText(getViewFragment().context, message, Toast.LENGTH_SHORT).show()
        }
    }

    interface Presenter {

        fun closeAndShowResults()

        fun clearFilter()

        fun loadExtras()

        fun saveFilter(filters: CurrentSearchFilters)
    }
}
