/*
 * Shows the main search form, keeps its choices in a shared filters object reached through a
 * CurrentSearchFiltersListener, and leaves screen changes to the host SearchActivity.
 * onViewCreated settles which listener to use, then wires the click handlers and fills the labels
 * from the filters. Tapping the type, region or city rows opens an item selection screen in the
 * activity, while the search button hands the same listener to the results screen. The offer
 * switch writes the offer type straight into those filters.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.searchPrimary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.android.synthetic.main.fragment_search.*

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.views.main.home.search.SearchActivity
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.CurrentSearchFiltersListener

class SearchFragment : Fragment() {

    /**
     * The cast runs on first access, so a host that is not a SearchActivity throws
     * ClassCastException at that point.
     */
    private val searchActivity: SearchActivity by lazy {
        activity as SearchActivity
    }

    /**
     * Null until getInstance sets it or onViewCreated falls back to the activity; every read goes
     * through ?., so a null listener turns reads and writes into no-ops.
     */
    private var currentSearchFiltersListener: CurrentSearchFiltersListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system without getInstance: the host activity is the listener.
        if (currentSearchFiltersListener == null) currentSearchFiltersListener = searchActivity

        // Both calls read the listener, so it must be resolved before them.
        initOnClickListeners()
        initUI()
    }

    private fun initOnClickListeners() {
        // This ends the whole host activity, not just this fragment.
        ivClose.setOnClickListener {
            activity?.finish()
        }

        tvSearch.setOnClickListener {
            // With no listener, tapping search does nothing.
            currentSearchFiltersListener?.let {
                searchActivity.showSearchResultsFragment(it)
            }
        }

        // Each dummy view is a tap target for one row; the rows differ only in which
        // EnumSearchType they pass to the activity.
        dummyClickableType.setOnClickListener {
            showSearchType()
        }
        dummyClickableRegion.setOnClickListener {
            showSearchRegions()
        }
        dummyClickableCity.setOnClickListener {
            showSearchCity()
        }
    }

    private fun initUI() {
        // A type already chosen is shown as it is; otherwise a default is written into the shared
        // filters, so later screens see a type even if the user never picks one.
        if (currentSearchFiltersListener?.getFilters()?.selectedType != null) {
            tvTypeEstate.text = currentSearchFiltersListener?.getFilters()?.selectedType?.text
        } else {
            // The list of types throws at [1] if fewer than two options exist.
            try {
                // No type chosen yet: default to the second criteria option
                currentSearchFiltersListener?.getFilters()?.selectedType =
                    RealmHelper.instance.getCriteriaOptions(RealmCriteria.TYPE_CRITERIA)[1]
                tvTypeEstate.text = currentSearchFiltersListener?.getFilters()?.selectedType?.text
            } catch (e: Exception) {
                // The failure is only logged, and tvTypeEstate keeps the text set in the layout.
                FirebaseCrashlytics.getInstance()
                    .log("Search fragment: " + e.localizedMessage)
            }
        }

        if (currentSearchFiltersListener?.getFilters()?.selectedRegion != null) {
            tvRegion.text = currentSearchFiltersListener?.getFilters()?.selectedRegion?.text
            // The container is made visible only once a region exists; otherwise it keeps the
            // visibility set in the layout.
            containerLocation.visibility = View.VISIBLE
        }

        // Only the first stored location is shown. An empty or null list gives null, which leaves
        // tvLocation unchanged.
        val location = currentSearchFiltersListener?.getFilters()?.selectedLocations?.firstOrNull()
        if (location != null) {
            tvLocation.text = location.text?.trim()
        }

        // A checked id other than these two leaves offerType as it was.
        typeOfferSwitch.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.offerBuy -> {
                    currentSearchFiltersListener?.getFilters()?.offerType = 1
                }
                R.id.offerRent -> {
                    currentSearchFiltersListener?.getFilters()?.offerType = 2
                }
            }
        }
    }

    private fun showSearchType() {
        searchActivity.showSelectItemsFragment(EnumSearchType.PROPERTY_TYPE)
    }

    private fun showSearchRegions() {
        searchActivity.showSelectItemsFragment(EnumSearchType.REGION)
    }

    private fun showSearchCity() {
        searchActivity.showSelectItemsFragment(EnumSearchType.CITY)
    }

    companion object {
        /**
         * Listener is set on the instance, not in arguments; a fragment recreated by the system
         * through its no-arg constructor takes its SearchActivity as the listener.
         */
        fun getInstance(listenerSearch: CurrentSearchFiltersListener): SearchFragment {
            val searchFragment = SearchFragment()
            searchFragment.currentSearchFiltersListener = listenerSearch
            return searchFragment
        }
    }
}
