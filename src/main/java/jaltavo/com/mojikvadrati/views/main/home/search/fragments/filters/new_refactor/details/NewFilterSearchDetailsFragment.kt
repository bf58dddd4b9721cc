/*
 * Shows a list of regions, cities, property types or subtypes for a filter screen, chosen by the
 * search type passed in the fragment arguments, and writes the user's picks into the host
 * activity's currentFilters. onViewCreated runs setSearchType first, which loads realmList from
 * RealmHelper and sets up the search field. initRecyclerView then wraps that list in a
 * SelectOptionAdapter and, in city and region modes, hooks text filtering onto it. The adapter
 * reports choices through the OnSearchResultListener overrides: single-select modes store the item
 * and go back, and multi-select modes add to or remove from shared lists.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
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
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.NewFiltersActivity
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption.adapter.SelectOptionAdapter
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener

class NewFilterSearchDetailsFragment : Fragment(), OnSearchResultListener {

    /**
     * Read once, on first access, from the arguments that getInstance writes, so every instance
     * must be built through getInstance.
     */
    private val searchType: EnumSearchType by lazy {
        arguments?.getSerializable(KEY_SEARCH_TYPE) as EnumSearchType
    }

    /**
     * Stays null when setSearchType hits a mode it does not handle, and initRecyclerView then does
     * nothing.
     */
    private var realmList: List<*>? = null
    private val codeRepository: RealmHelper by lazy { RealmHelper.instance }
    /**
     * The cast ties this fragment to NewFiltersActivity, whose currentFilters is the shared state
     * that every selection writes to.
     */
    private val newFiltersActivity: NewFiltersActivity by lazy { activity as NewFiltersActivity }

    companion object {
        const val KEY_SEARCH_TYPE = "search_type"

        /**
         * Putting the search type in the arguments Bundle lets it be restored when Android
         * recreates the fragment.
         */
        fun getInstance(searchType: EnumSearchType): NewFilterSearchDetailsFragment {
            return NewFilterSearchDetailsFragment().apply {
                arguments = Bundle().also {
                    it.putSerializable(KEY_SEARCH_TYPE, searchType)
                }
            }
        }

    }

    /* FRAGMENT LIFECYCLE */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_search_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before initRecyclerView, because this is where realmList is filled; in the
        // other order the list would still be null and no adapter would be set.
        setSearchType()
        initRecyclerView()
        initOnClickListeners()
    }

    /* ON RESULT LISTENER OVERRIDES */
    override fun onResultClicked(item: RealmObject, adapterPosition: Int) {
        // An item is stored only when both its class and the mode match, so a RealmLocation
        // clicked in PROPERTY_TYPE mode is ignored.
        if (item is RealmCriteria && searchType == EnumSearchType.PROPERTY_TYPE) {
            newFiltersActivity.currentFilters.selectedType = item
        }
        if (item is RealmLocation && searchType == EnumSearchType.REGION) {
            newFiltersActivity.currentFilters.selectedRegion = item
        }

        // Leaves the screen after every click, even when neither branch stored anything.
        newFiltersActivity.onBackPressed()
    }

    override fun onResultAdd(item: RealmObject) {
        // The contains check keeps duplicates out of the shared list if the adapter reports an
        // item that is already selected.
        if (item is RealmCriteria && searchType == EnumSearchType.PROPERTY_SUB_TYPE &&
            !newFiltersActivity.currentFilters.selectedSubtypes.contains(item)
        ) {
            newFiltersActivity.currentFilters.selectedSubtypes.add(item)
        }

        if (item is RealmLocation && searchType == EnumSearchType.CITY_MULTI_SELECT &&
            !newFiltersActivity.currentFilters.selectedLocations.contains(item)
        ) {
            newFiltersActivity.currentFilters.selectedLocations.add(item)
        }
    }

    override fun onResultRemove(item: RealmObject) {
        // No contains check is needed here, since removing an item that is not in the list leaves
        // it unchanged.
        if (item is RealmCriteria && searchType == EnumSearchType.PROPERTY_SUB_TYPE) {
            newFiltersActivity.currentFilters.selectedSubtypes.remove(item)
        }

        if (item is RealmLocation && searchType == EnumSearchType.CITY_MULTI_SELECT) {
            newFiltersActivity.currentFilters.selectedLocations.remove(item)
        }
    }

    /* PRIVATE FUNCTIONS */
    private fun initRecyclerView() {
        // With no loaded list, the RecyclerView gets no adapter and the search field gets no
        // watcher.
        val realmList = this.realmList ?: return

        // Checkboxes and add/remove clicks only in the two multi-select modes.
        val allowMultiSelection =
            searchType == EnumSearchType.CITY_MULTI_SELECT || searchType == EnumSearchType.PROPERTY_SUB_TYPE
        val adapter = when (searchType) {

            EnumSearchType.CITY_MULTI_SELECT -> {
                // City mode marks the already chosen locations as checked and also shows child
                // items.
                SelectOptionAdapter(
                    items = realmList,
                    multiSelect = allowMultiSelection,
                    onSearchResultListener = this,
                    preSelectedItems = newFiltersActivity.currentFilters.selectedLocations,
                    showChildItems = true
                )
            }

            EnumSearchType.PROPERTY_SUB_TYPE -> {
                SelectOptionAdapter(
                    items = realmList,
                    multiSelect = allowMultiSelection,
                    onSearchResultListener = this,
                    preSelectedItems = newFiltersActivity.currentFilters.selectedSubtypes
                )
            }

            else -> {
                // The single-select modes, PROPERTY_TYPE and REGION, start with nothing
                // pre-selected.
                SelectOptionAdapter(
                    items = realmList,
                    multiSelect = allowMultiSelection,
                    onSearchResultListener = this,
                    preSelectedItems = null
                )
            }
        }

        // show list
        rvResults.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvResults.adapter = adapter

        // The watcher filters this specific adapter, so it can only be attached after the adapter
        // exists.
        initSearchIfNeeded(adapter)
    }

    private fun initSearchIfNeeded(adapter: SelectOptionAdapter) {

        // Only city and region modes filter by text. Identity comparison works here because enum
        // constants are singletons.
        if (searchType !== EnumSearchType.CITY_MULTI_SELECT && searchType !== EnumSearchType.REGION) {
            return
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                if (searchType == EnumSearchType.CITY_MULTI_SELECT) {
                    // Both filter calls return true when at least one item matches. For example,
                    // text that matches no location returns false and shows the no-results error.
                    if (adapter.filterLocationsWithChildren(s.toString())) {
                        hideErrorNoResults()
                    } else {
                        showErrorNoResults()
                    }
                } else if (searchType == EnumSearchType.REGION) {
                    if (adapter.filterLocationsBasic(s.toString())) {
                        hideErrorNoResults()
                    } else {
                        showErrorNoResults()
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // The soft keyboard follows the field's focus.
        etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) etSearch.showKeyboardIfPossible()
            else etSearch.hideKeyboardIfPossible()
        }
    }

    private fun initOnClickListeners() {
        ivBack.setOnClickListener {
            newFiltersActivity.onBackPressed()
        }

        // Also just goes back. Multi-select picks are already in currentFilters by now, so nothing
        // else needs saving.
        ivSearch.setOnClickListener {
            newFiltersActivity.onBackPressed()
        }
    }

    private fun showErrorNoResults() {
        errorView.showError(R.drawable.ic_location_off, getString(R.string.error_no_results))
    }

    private fun hideErrorNoResults() {
        errorView.hide()
    }

    private fun setSearchType() {
        when (searchType) {

            EnumSearchType.CITY_MULTI_SELECT -> {
                etSearch.hint = getString(R.string.enter_place)

                // Needs selectedRegion to have been set earlier, for example in REGION mode, or
                // the !! throws. Loads the locations whose parent is that region.
                realmList = codeRepository.getLocationsFromParent(newFiltersActivity.currentFilters.selectedRegion!!.id)
            }

            EnumSearchType.PROPERTY_SUB_TYPE -> {
                etSearch.hint = getString(R.string.type)
                // The field is disabled because type lists are not filtered by text.
                etSearch.isEnabled = false


                // Needs a selected type with a non-null parent. Subtype options are looked up by
                // that parent and the type's id.
                realmList = codeRepository.getCriteriaOptions(
                    newFiltersActivity.currentFilters.selectedType!!.parent!!,
                    newFiltersActivity.currentFilters.selectedType!!.id
                )

            }

            EnumSearchType.PROPERTY_TYPE -> {
                etSearch.hint = getString(R.string.search_i_want_to_rent)
                etSearch.isEnabled = false

                ivSearch.isVisible = false

                realmList = codeRepository.getCriteriaOptions(RealmCriteria.TYPE_CRITERIA)
            }

            EnumSearchType.REGION -> {
                etSearch.hint = getString(R.string.enter_region)

                ivSearch.isVisible = false

                // TYPE_PARENT is used as the parent key to load the top-level regions.
                realmList = codeRepository.getLocationsFromParent(RealmLocation.TYPE_PARENT)
            }

            else -> {
            }

        }
    }

}
