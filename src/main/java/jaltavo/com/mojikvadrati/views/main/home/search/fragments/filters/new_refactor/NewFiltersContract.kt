/*
 * Declares the contract between the view and the presenter for the filter editing screen. The
 * presenter drives the view through its show, init and update calls. The view hands user changes
 * back through the listener lambdas and the check box listener passed to the init methods and
 * showExtras. The presenter's open methods pair with the view's matching show methods for the
 * region, location, type and subtype searches. The view's showToast and the presenter's initUI are
 * default methods, so implementers get them without overriding.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor

import android.widget.Toast
import androidx.fragment.app.Fragment
import io.realm.RealmObject
import jaltavo.com.mojikvadrati.MyApplication
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.general.adapters.MyRealmCheckBoxAdapter

interface NewFiltersContract {

    interface View {
        fun getViewFragment(): Fragment

        fun showType(text: String)
        fun showAddedSubTypes(shouldShow: Boolean)
        fun showRegion(text: String)
        fun showAddedLocations(shouldShow: Boolean)
        fun showSaveFilter(shouldShow: Boolean)
        fun showSelectSubTypes(shouldShow: Boolean)
        fun showAddCurrentRegion(shouldShow: Boolean)
        fun showSelectPlaces(shouldShow: Boolean)
        fun showSelectSubtypesIfNeeded(item: RealmObject)
        fun showSelectLocations(item: RealmObject?)

        fun initSelectedSubTypesAdapter(
            selectedTypes: MutableList<RealmCriteria>,
            listener: (RealmObject) -> Unit
        )

        fun initSelectedLocationsAdapter(
            locations: MutableList<RealmLocation>,
            listener: (RealmObject) -> Unit
        )

        fun initSliderBuilt(selectedYearBuilt: RealmRange?, listener: (String, Float, Float) -> Unit)
        fun initSliderPrice(
            selectedPrice: RealmRange?,
            listener: (String, start: Float, end: Float) -> Unit
        )
        fun initSliderSize(
            selectedSize: RealmRange?,
            listener: (String, start: Float, end: Float) -> Unit
        )
        fun updateSliders(offerType: Int)
        fun showExtras(
            additionalCriteria: List<RealmCriteria>,
            selectedAdditional: List<RealmCriteria>,
            listener: MyRealmCheckBoxAdapter.OnListChangedListener
        )

        fun closeFragment()
        fun resetCurrentFilters()
        /**
         * Uses the application context rather than the fragment's, so the view can show a toast
         * without passing a Context.
         */
        fun showToast(message: String) {
            Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_SHORT).show()
        }

        fun showSearchRegionsFragment()
        fun showSearchLocationsFragment()
        fun showSearchTypeFragment()
        fun showSearchSubtypesFragment()
    }

    interface Presenter {
        fun resetRegion()
        fun addSelectedRegionToFilters()
        fun updateSelectedTypes()
        fun updateSelectedLocations()
        fun openSearchLocations()
        fun openSearchRegions()
        fun openSearchType()
        fun openSearchSubtypes()
        fun saveAndClose(title: String)
        fun closeFragment()
        fun setSelectedSubtypesToAdapter()
        fun setSelectedLocationsToAdapter()
        fun setSlidersRangeAndListener()
        fun setAdditionalListAndListener()
        fun setOffer(offerType: Int)
        fun loadSelectLocationsView()
        fun resetFields()

        /**
         * Fixed setup order: both selection adapters first, then the sliders, then the type and
         * location updates, then the extras list, so updateSelectedTypes and
         * updateSelectedLocations run only after their adapters are set.
         */
        fun initUI() {
            setSelectedLocationsToAdapter()
            setSelectedSubtypesToAdapter()
            setSlidersRangeAndListener()
            updateSelectedTypes()
            updateSelectedLocations()
            setAdditionalListAndListener()
        }
    }
}
