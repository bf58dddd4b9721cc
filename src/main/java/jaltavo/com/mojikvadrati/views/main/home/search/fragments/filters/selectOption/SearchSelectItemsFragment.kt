/*
 * Lets the user pick search filter values of one kind (property type, subtype, region, city or
 * several cities) from Realm data, and writes each pick into the filters object of a
 * CurrentSearchFiltersListener. onViewCreated first makes sure the listener exists, then
 * initUIBasedOnSearchType sets the hint and views and loads realmList. initRecyclerView then
 * builds a SelectOptionAdapter with this fragment as its OnSearchResultListener. onResultClicked
 * stores a type, region or city and pops the back stack, while onResultAdd and onResultRemove edit
 * the subtype and multi-city lists in place. Region and multi-city screens also filter the list as
 * the user types, showing an error view when nothing matches.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import io.realm.RealmObject

import kotlinx.android.synthetic.main.fragment_search_details.*

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.helpers.extensions.hideKeyboardIfPossible
import jaltavo.com.mojikvadrati.helpers.extensions.showKeyboardIfPossible
import jaltavo.com.mojikvadrati.views.main.home.search.SearchActivity
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption.adapter.SelectOptionAdapter
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.CurrentSearchFiltersListener
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.OnSearchResultListener
import jaltavo.com.mojikvadrati.widgets.MyErrorView

class SearchSelectItemsFragment : Fragment(), OnSearchResultListener {
    companion object {
        const val KEY_SEARCH_TYPE = "search_type"

        /**
         * Only the search type goes into the arguments bundle, so it is the only value that
         * survives the fragment being recreated.
         */
        fun getInstance(
            type: EnumSearchType,
            listenerSearch: CurrentSearchFiltersListener
        ): SearchSelectItemsFragment {
            val fragment = SearchSelectItemsFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_SEARCH_TYPE, type)
            fragment.arguments = bundle
            // The listener is held only in this field, not in the arguments. A fragment recreated
            // by the system takes its SearchActivity instead.
            fragment.currentSearchFiltersListener = listenerSearch
            return fragment
        }
    }

    /**
     * Read lazily from the fragment arguments
     */
    private val searchType: EnumSearchType by lazy {
        // Assumes the fragment was built through getInstance: if the arguments lack the key, the
        // non-null cast throws on first access.
        arguments?.getSerializable(KEY_SEARCH_TYPE) as EnumSearchType
    }

    private val codeRepository: RealmHelper by lazy {
        RealmHelper.instance
    }

    private val searchActivity: SearchActivity by lazy {
        // Throws on first access if the host activity is not a SearchActivity.
        activity as SearchActivity
    }

    /**
     * Default list of search results
     */
    private var realmList: List<RealmObject>? = null

    /**
     * Set either by getInstance or, after recreation, in onViewCreated. Every filter read and
     * write goes through it.
     */
    private lateinit var currentSearchFiltersListener: CurrentSearchFiltersListener

    private lateinit var adapter: SelectOptionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initUIBasedOnSearchType, because the CITY, CITY_MULTI_SELECT and
        // PROPERTY_SUB_TYPE branches read the filters.
        if (!::currentSearchFiltersListener.isInitialized) currentSearchFiltersListener = searchActivity
        // The order matters: realmList has to be loaded before initRecyclerView checks it and
        // hands it to the adapter.
        initUIBasedOnSearchType()
        initRecyclerView()
        initOnClickListeners()
    }

    override fun onResultClicked(item: RealmObject, adapterPosition: Int) {
        // Each branch needs both the right item class and the matching search type. A click that
        // matches none still leaves the screen.
        if (item is RealmCriteria && searchType == EnumSearchType.PROPERTY_TYPE) {
            currentSearchFiltersListener.getFilters().selectedType = item
        } else if (item is RealmLocation && searchType == EnumSearchType.REGION) {
            // Picking a region empties selectedLocations, so cities chosen under an earlier region
            // are not kept alongside the new one.
            currentSearchFiltersListener.getFilters().selectedLocations = arrayListOf()
            currentSearchFiltersListener.getFilters().selectedRegion = item
        } else if (item is RealmLocation && searchType == EnumSearchType.CITY) {
            // A single city replaces any earlier location list with a new list holding only that
            // city.
            currentSearchFiltersListener.getFilters().selectedLocations = arrayListOf()
            currentSearchFiltersListener.getFilters().selectedLocations.add(item)
        }

        searchActivity.supportFragmentManager.popBackStack()
    }

    override fun onResultAdd(item: RealmObject) {
        if (item is RealmCriteria && searchType == EnumSearchType.PROPERTY_SUB_TYPE) {
            // The contains check keeps an item that is added twice from appearing twice in the
            // filters.
            if (!currentSearchFiltersListener.getFilters().selectedSubtypes.contains(item)) {
                (currentSearchFiltersListener.getFilters().selectedSubtypes).add(item)
            }
        }

        // This is a separate if, not an else. Only one of the two checks can match, because each
        // needs a different item class and search type.
        if (item is RealmLocation && searchType == EnumSearchType.CITY_MULTI_SELECT) {
            if (!currentSearchFiltersListener.getFilters().selectedLocations.contains(item)) {
                (currentSearchFiltersListener.getFilters().selectedLocations).add(item)
            }
        }
    }

    /**
     * The same type checks as onResultAdd, so removals touch only the list that the current screen
     * edits.
     */
    override fun onResultRemove(item: RealmObject) {
        if (item is RealmCriteria && searchType == EnumSearchType.PROPERTY_SUB_TYPE) {
             currentSearchFiltersListener.getFilters().selectedSubtypes.remove(item)
        }

        if (item is RealmLocation && searchType == EnumSearchType.CITY_MULTI_SELECT) {
            currentSearchFiltersListener.getFilters().selectedLocations.remove(item)
        }
    }

    private fun initRecyclerView() {
        if (realmList != null) {
            // Only the two list-editing types, subtype and multi-city, get multi-selection. Every
            // other type is single-choice.
            val allowMultiSelection = searchType == EnumSearchType.CITY_MULTI_SELECT || searchType == EnumSearchType.PROPERTY_SUB_TYPE
            adapter = when (searchType) {
                EnumSearchType.CITY_MULTI_SELECT -> {
                    // The adapter gets the live selectedLocations list from the filters, plus an
                    // extra true argument that only this branch passes.
                    SelectOptionAdapter(
                        realmList!!,
                        allowMultiSelection,
                        this,
                        currentSearchFiltersListener.getFilters().selectedLocations, true
                    )
                }
                EnumSearchType.PROPERTY_SUB_TYPE -> {
                    SelectOptionAdapter(
                        realmList!!,
                        allowMultiSelection,
                        this,
                        currentSearchFiltersListener.getFilters().selectedSubtypes
                    )
                }
                else -> {
                    // Single-choice types pass null in place of a selection list.
                    SelectOptionAdapter(realmList!!, allowMultiSelection, this, null)
                }
            }

            rvResults?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rvResults?.adapter = adapter
            // Runs only when realmList was loaded, so the text filter needs an adapter to exist.
            initSearchIfNeeded(adapter)
        }

    }

    private fun initSearchIfNeeded(adapter: SelectOptionAdapter) {
        // Only REGION and CITY_MULTI_SELECT get a text filter. PROPERTY_TYPE and PROPERTY_SUB_TYPE
        // disable the search field instead.
        if (searchType == EnumSearchType.CITY_MULTI_SELECT || searchType == EnumSearchType.REGION) {
            etSearch?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (searchType == EnumSearchType.CITY_MULTI_SELECT) {
                        // The filter call returns whether anything matches. For example, text that
                        // matches no location returns false, which shows the no-results error; the
                        // next matching text hides it.
                        if (adapter.filterLocationsWithChildren(s.toString())) hideErrorNoResults() else showErrorNoResults()
                    } else if (searchType == EnumSearchType.REGION) {
                        if (adapter.filterLocationsBasic(s.toString())) hideErrorNoResults() else showErrorNoResults()
                    }

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
            // Focusing the search field shows the keyboard, and losing focus hides it.
            etSearch?.setOnFocusChangeListener { _, hasFocus ->
                when (hasFocus) {
                    true -> etSearch?.showKeyboardIfPossible()
                    else -> etSearch?.hideKeyboardIfPossible()
                }
            }
        }

    }

    private fun initOnClickListeners() {
        // Back simply leaves the screen. Single-choice picks are made only by clicking an item.
        ivBack?.setOnClickListener {
            searchActivity.supportFragmentManager.popBackStack()
        }

        // The search icon stays visible only for CITY_MULTI_SELECT and PROPERTY_SUB_TYPE. Their
        // choices are already written to the filters by onResultAdd and onResultRemove, so leaving
        // the screen is enough.
        ivSearch?.setOnClickListener {
            searchActivity.supportFragmentManager.popBackStack()
        }
    }

    private fun showErrorNoResults() {
        // Shows the shared error view with a location-off icon and the no-results text.
        errorView?.showError(R.drawable.ic_location_off, getString(R.string.error_no_results))
    }

    private fun hideErrorNoResults() {
        errorView?.hide()
    }

    /**
     * Change UI based on search type
     */
    private fun initUIBasedOnSearchType() {
        when (searchType) {
            EnumSearchType.PROPERTY_TYPE -> {
                etSearch?.hint = getString(R.string.search_i_want_to_rent)
                ivSearch?.visibility = View.GONE
                etSearch?.isEnabled = false
                // Property types are the criteria options of TYPE_CRITERIA.
                realmList = codeRepository.getCriteriaOptions(RealmCriteria.TYPE_CRITERIA)
            }
            EnumSearchType.REGION -> {
                //top level locations
                etSearch?.hint = getString(R.string.enter_region)
                ivSearch?.visibility = View.GONE
                realmList = codeRepository.getLocationsFromParent(RealmLocation.TYPE_PARENT)
            }
            EnumSearchType.CITY -> {
                etSearch?.hint = getString(R.string.enter_city)
                ivSearch?.visibility = View.GONE
                // Requires a region to be chosen already: if selectedRegion is null, the non-null
                // assertion throws.
                realmList = codeRepository.getLocationsFromParent(currentSearchFiltersListener.getFilters().selectedRegion!!.id)
            }
            EnumSearchType.CITY_MULTI_SELECT -> {
                etSearch?.hint = getString(R.string.enter_place)
                //user can select cities in selected region
                realmList = codeRepository.getLocationsFromParent(currentSearchFiltersListener.getFilters().selectedRegion!!.id)
            }
            EnumSearchType.PROPERTY_SUB_TYPE -> {
                //show subtypes of the selected type
                etSearch?.hint = getString(R.string.type)
                // Subtypes are browsed without text search.
                etSearch?.isEnabled = false

                val type = currentSearchFiltersListener.getFilters().selectedType
                // Requires selectedType and its parent to be set, or the non-null assertions
                // throw. The options come from that parent and the type id.
                realmList = codeRepository.getCriteriaOptions(type!!.parent!!, type.id)
            }
            else -> {
            }
        }
    }

    private fun showKeyboard() {
        // Looks up etSearch through requireView, so it throws if called when the fragment has no
        // view.
        requireView().findViewById<EditText>(R.id.etSearch).requestFocus()
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)
    }

}
