/*
 * Hosts the filter screens in one container view. onCreate first loads the filter state from the
 * intent extras, using an empty one if none is there, and then shows the main filter fragment, so
 * currentFilters is set before any fragment appears. Picking a search type replaces it with a
 * details fragment pushed on the back stack, so Back returns to the main fragment; Back on the
 * main fragment ends the activity with RESULT_OK. The screen mode is read lazily from the extra
 * that getIntent sets.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.views.BaseActivity
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.details.NewFilterSearchDetailsFragment

class NewFiltersActivity : BaseActivity() {

    private lateinit var currentFragment: Fragment

    companion object {

        var ARG_CURRENT_FILTERS = "currentFilters"
        var ARG_FILTER_SCREEN_TYPE = "filterScreenType"

        fun getIntent(
            context: Context,
            type: FilterScreenType = FilterScreenType.NEW_FILTER,
            currentFilters: CurrentSearchFilters? = null
        ): Intent =
            Intent(context, NewFiltersActivity::class.java).apply {
                // Enums are Serializable, so the type travels in the extras and filterScreenType
                // casts it back.
                putExtra(ARG_FILTER_SCREEN_TYPE, type)
            }
    }

    lateinit var currentFilters: CurrentSearchFilters

    val filterScreenType: FilterScreenType by lazy {
        // Throws if the extras or this key are absent, so the activity has to be started through
        // getIntent.
        intent.extras!!.getSerializable(ARG_FILTER_SCREEN_TYPE) as FilterScreenType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initCurrentFilters()
        showNewFilterFragment()
    }

    // Leaving the main filter screen finishes the activity with RESULT_OK
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentById(R.id.container) !is NewFilterFragment) super.onBackPressed()
        else {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    private fun initCurrentFilters() {
        // A missing extra casts to null, so a new default CurrentSearchFilters is used.
        currentFilters = intent.extras?.getSerializable(ARG_CURRENT_FILTERS) as CurrentSearchFilters?
            ?: CurrentSearchFilters()
    }

    fun showNewFilterFragment() {
        currentFragment = NewFilterFragment.getInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, currentFragment, currentFragment.javaClass.simpleName)
            .commit()
    }

    fun showFilterOptionChooseFragment(searchType: EnumSearchType) {
        currentFragment = NewFilterSearchDetailsFragment.getInstance(searchType)
        // Added to the back stack so Back pops to the main fragment instead of reaching the finish
        // branch in onBackPressed.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, currentFragment, currentFragment.javaClass.simpleName)
            .addToBackStack(null).commit()
    }
}
