/*
 * Shows a list of options for one field of the estate being built in EstateAddNewActivity. The
 * field is picked by the search type passed in the arguments, and a tapped option is written into
 * the activity's newEstate before the screen goes back. On view creation, setSearchType loads the
 * option list from RealmHelper and sets up the search box. initRecyclerView then binds that list
 * to a SelectOptionAdapter, which calls onResultClicked when an item is tapped. Choosing a parent
 * value, such as a type, region or city, clears the values that depend on it.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.realm.RealmObject

import kotlinx.android.synthetic.main.fragment_search_details.*

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.helpers.extensions.hideKeyboardIfPossible
import jaltavo.com.mojikvadrati.helpers.extensions.showKeyboardIfPossible
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption.adapter.SelectOptionAdapter
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity

class NewEstateSelectOptionFragment : Fragment(), OnSearchResultListener {
    companion object {
        const val KEY_SEARCH_TYPE = "search_type"

        /**
         * This is the way shown to pass the search type. A fragment built without that argument
         * fails when searchType is first read, because a missing argument gives null, which cannot
         * be cast to the non-null EnumSearchType.
         */
        fun getInstance(searchType: EnumSearchType): NewEstateSelectOptionFragment {
            return NewEstateSelectOptionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_SEARCH_TYPE, searchType)
                }
            }
        }
    }

    private val searchType: EnumSearchType by lazy {
        arguments?.getSerializable(KEY_SEARCH_TYPE) as EnumSearchType
    }
    private val codeRepository: RealmHelper by lazy { RealmHelper.instance }
    /**
     * The cast happens on first use, so the fragment must be hosted by EstateAddNewActivity or a
     * ClassCastException is thrown.
     */
    private val estateNewActivity: EstateAddNewActivity by lazy { activity as EstateAddNewActivity }

    /**
     * This stays null for any search type that setSearchType does not handle, and initRecyclerView
     * then leaves the list unbound.
     */
    private var itemRealmList: List<RealmObject>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setSearchType must run before initRecyclerView because it is what fills itemRealmList;
        // in the reverse order the list would still be null and nothing would be shown.
        setSearchType()
        initRecyclerView()
        initOnClickListeners()
    }

    /**
     * A value is stored only when both the item's class and the current search type match a
     * branch. If none matches, nothing is stored, but the screen still closes.
     */
    override fun onResultClicked(item: RealmObject, adapterPosition: Int) {
        if (item is RealmCriteria && searchType == EnumSearchType.PROPERTY_TYPE) {
            estateNewActivity.newEstate.propertyType = item
            // Subtype options are loaded from the chosen type's parent and id, so an earlier
            // subtype is cleared whenever the type changes.
            estateNewActivity.newEstate.propertySubType = null
        }

        if (item is RealmCriteria && searchType == EnumSearchType.PROPERTY_SUB_TYPE) {
            estateNewActivity.newEstate.propertySubType = item
        }

        if (item is RealmLocation && searchType == EnumSearchType.REGION) {
            estateNewActivity.newEstate.region = item
            // Cities are loaded by region id and streets by city ids, so picking a region clears
            // both. For example, choosing a new region leaves city and street null until each is
            // picked again.
            estateNewActivity.newEstate.city = null
            estateNewActivity.newEstate.street = null
        }

        if (item is RealmLocation && searchType == EnumSearchType.CITY) {
            estateNewActivity.newEstate.city = item
            // Streets depend on the city, so a new city clears the previous street.
            estateNewActivity.newEstate.street = null
        }

        if (item is RealmLocation&& searchType == EnumSearchType.STREET) {
            estateNewActivity.newEstate.street = item
        }

        if (item is RealmCriteria && searchType == EnumSearchType.FLOOR) {
            estateNewActivity.newEstate.floor = item
        }


        // Returns to the previous screen after every tap, whether or not a value was stored.
        estateNewActivity.onBackPressed()
    }

    override fun onResultAdd(item: RealmObject) {}

    override fun onResultRemove(item: RealmObject) {}

    private fun initRecyclerView() {
        if (itemRealmList == null) {
            return
        }

        // This fragment is passed as the listener that receives taps; the other two arguments are
        // fixed at false and null.
        val adapter = SelectOptionAdapter(itemRealmList!!, false, this, null)

        rvResults.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvResults.adapter = adapter

        initSearchIfNeeded(adapter)
    }

    // Only location lists can be filtered by typing
    private fun initSearchIfNeeded(adapter: SelectOptionAdapter) {
        if (searchType == EnumSearchType.REGION ||
            searchType == EnumSearchType.CITY ||
            searchType == EnumSearchType.STREET
        ) {
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // filterLocationsBasic reports whether the typed text left any match, and that
                    // result switches the no-results error view on or off.
                    if (adapter.filterLocationsBasic(s.toString())) {
                        hideErrorNoResults()
                    } else {
                        showErrorNoResults()
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            })

            // The keyboard is shown when the search box gains focus and hidden when it loses
            // focus.
            etSearch.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    etSearch.showKeyboardIfPossible()
                } else {
                    etSearch.hideKeyboardIfPossible()
                }
            }
        }
    }

    private fun initOnClickListeners() {
        ivBack.setOnClickListener {
            estateNewActivity.onBackPressed()
        }

        // Does the same as the back arrow; setSearchType hides this icon for every search type it
        // handles.
        ivSearch.setOnClickListener {
            estateNewActivity.onBackPressed()
        }
    }

    private fun showErrorNoResults() {
        errorView.showError(R.drawable.ic_location_off, getString(R.string.error_no_results))
    }

    private fun hideErrorNoResults() {
        errorView.hide()
    }

    /**
     * Reads layout views, so it can only run after onCreateView has inflated the layout.
     */
    private fun setSearchType() {
        when (searchType) {
            EnumSearchType.PROPERTY_TYPE -> {
                etSearch.hint = getString(R.string.choose_type)
                // Typing is disabled for the criteria screens, so only region, city and street
                // keep the box editable.
                etSearch.isEnabled = false
                ivSearch.visibility = View.GONE

                itemRealmList = codeRepository.getCriteriaOptions(RealmCriteria.TYPE_CRITERIA)
            }

            EnumSearchType.PROPERTY_SUB_TYPE -> {
                etSearch.hint = getString(R.string.choose_subtype)
                etSearch.isEnabled = false
                ivSearch.visibility = View.GONE

                // Requires a property type chosen first, whose parent and id select the subtypes.
                // If no type is set, the !! throws a NullPointerException.
                itemRealmList = codeRepository.getCriteriaOptions(
                    estateNewActivity.newEstate.propertyType!!.parent!!, estateNewActivity.newEstate.propertyType!!.id
                )
            }

            EnumSearchType.REGION -> {
                etSearch.hint = getString(R.string.enter_region)
                ivSearch.visibility = View.GONE

                itemRealmList = codeRepository.getLocationsFromParent(RealmLocation.TYPE_PARENT)
            }

            EnumSearchType.CITY -> {
                etSearch.hint = getString(R.string.enter_city)
                ivSearch.visibility = View.GONE

                // Requires a chosen region; its id is the parent of the cities listed.
                itemRealmList = codeRepository.getLocationsFromParent(estateNewActivity.newEstate.region!!.id)
            }

            EnumSearchType.STREET -> {
                etSearch.hint = getString(R.string.enter_street)
                ivSearch.visibility = View.GONE

                // Requires a chosen city; its parentID and id together select the streets.
                itemRealmList = codeRepository.getLocationsFromParent(
                    estateNewActivity.newEstate.city!!.parentID, estateNewActivity.newEstate.city!!.id
                )
            }

            EnumSearchType.FLOOR -> {
                etSearch.hint = getString(R.string.choose_floor)
                etSearch.isEnabled = false
                ivSearch.visibility = View.GONE

                itemRealmList = codeRepository.getCriteriaOptions(0, 18)
            }

            else -> {}
        }
    }
}
