/*
 * Hosts the search flow in one container, choosing its first screen from the FilterScreenType
 * extra and swapping fragments as the user moves between screens. The activity is itself a
 * CurrentSearchFiltersListener and holds one CurrentSearchFilters instance, which fragments given
 * the activity as listener can read and replace through getFilters and setFilters. The search form
 * is placed without a back-stack entry, while the results, edit and select screens are pushed onto
 * the back stack; onBackPressed depends on this. Launch it through getIntent so the type extra is
 * present.
 */
package jaltavo.com.mojikvadrati.views.main.home.search

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.views.BaseActivity
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit.EditFiltersFragment
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.FilterScreenType
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.selectOption.SearchSelectItemsFragment
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.searchPrimary.SearchFragment
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.searchResults.SearchResultsFragment
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.CurrentSearchFiltersListener

class SearchActivity : BaseActivity(), CurrentSearchFiltersListener {

    private lateinit var filters: CurrentSearchFilters
    override fun getFilters() = filters
    override fun setFilters(currentSearchFilters: CurrentSearchFilters) { filters = currentSearchFilters }
    private lateinit var fragment: Fragment

    /**
     * Read lazily, on first use in onCreate. The !! throws if the activity was started without
     * extras, and the cast fails if the extra is not a FilterScreenType.
     */
    private val filterScreenType by lazy { intent.extras!!.getSerializable(ARG_FILTER_SCREEN_TYPE) as FilterScreenType }

    companion object {
        var ARG_FILTER_SCREEN_TYPE = "filterScreenType"

        /**
         * Builds the only launch intent that supplies the extra that filterScreenType requires.
         */
        fun getIntent(context: Context, filterScreenType: FilterScreenType): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(ARG_FILTER_SCREEN_TYPE, filterScreenType)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // A fresh filter set is made on every onCreate, so nothing earlier carries over, and it
        // must be set before any fragment can ask for it.
        filters = CurrentSearchFilters()
        initInitialFragment()
    }

    /**
     * With one entry left, the activity finishes instead of popping it, so back never falls
     * through to the container state beneath the first back-stack entry; the search form is
     * beneath it, so from there back pops.
     */
    override fun onBackPressed() {
        if(supportFragmentManager.backStackEntryCount == 1 && filterScreenType != FilterScreenType.SEARCH_FILTER) {
            finish()
            return
        }
        super.onBackPressed()
    }

    fun showBasicFiltersFragment() {
        // The search form uses replace without addToBackStack, so it stays at the bottom and back
        // from the first pushed screen returns to it.
        fragment = SearchFragment.getInstance(this)
        supportFragmentManager.beginTransaction().replace(R.id.container,
                fragment, fragment.javaClass.simpleName).commit()
    }

    fun showNewFiltersFragment() {

    }

    fun showSearchResultsFragment(listener: CurrentSearchFiltersListener) {
        fragment = SearchResultsFragment.getInstance(listener)
        // Pushed onto the back stack, so back returns to whatever screen was in the container
        // before.
        supportFragmentManager.beginTransaction().replace(R.id.container,
                fragment, fragment.javaClass.simpleName)
                .addToBackStack(null)
                .commit()
    }

    fun showEditFiltersFragment(listener: CurrentSearchFiltersListener) {
        fragment = EditFiltersFragment.getInstance(listener)
        supportFragmentManager.beginTransaction().replace(R.id.container,
                fragment, fragment.javaClass.simpleName)
                .addToBackStack(null)
                .commit()
    }

    fun showSelectItemsFragment(searchType: EnumSearchType) {
        fragment = SearchSelectItemsFragment.getInstance(searchType, this)
        supportFragmentManager.beginTransaction().replace(R.id.container,
                fragment, fragment.javaClass.simpleName)
                .addToBackStack(null)
                .commit()
    }

    private fun initInitialFragment() {
        when (filterScreenType) {
            FilterScreenType.SEARCH_FILTER -> showBasicFiltersFragment()
            FilterScreenType.NEW_FILTER -> showNewFiltersFragment()
            // This is the first screen, but it is still pushed, leaving one back-stack entry;
            // onBackPressed then finishes the activity instead of popping to an empty container.
            FilterScreenType.EDIT_FILTER -> showEditFiltersFragment(this)
            else -> {}
        }
    }

}
