/*
 * Shows the saved filters passed in by getIntent as a two-column grid through
 * SavedFiltersDetailAdapter, which reports clicks back through the OnFilterListener methods.
 * Opening a filter's results or the new-filter screen is done for a result. Every return lands in
 * onActivityResult, which fetches the list from the server and replaces the adapter's items.
 * Deleting from the grid sends the removal and drops the tile locally without waiting for an
 * answer.
 */
package jaltavo.com.mojikvadrati.views.main.forMe.savedFilters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.SavedFilters
import jaltavo.com.mojikvadrati.general.interfaces.OnFilterListener
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.FiltersClient
import jaltavo.com.mojikvadrati.views.BaseActivity
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.views.main.forMe.myFilterResults.MyFilterResultsActivity
import jaltavo.com.mojikvadrati.views.main.forMe.savedFilters.adapters.SavedFiltersDetailAdapter
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor.NewFiltersActivity

/**
 * All saved filters as a grid of tiles with their criteria, and the "add" tile last. A tile opens
 * the filter's results, its cross deletes the filter.
 */
class SavedFiltersActivity : BaseActivity(), OnFilterListener {

    companion object {
        /**
         * Extra key under which getIntent stores the list and onCreate reads it back.
         */
        const val KEY_FILTERS = "filters"
        const val ACTIVITY_REQUEST_CODE_SAVED_FILTERS = 101

        /**
         * ArrayList is Serializable, so putExtra stores the list as a Serializable extra.
         */
        fun getIntent(context: Context, items: ArrayList<MyFilter>): Intent =
            Intent(context, SavedFiltersActivity::class.java).putExtra(KEY_FILTERS, items)
    }

    private val filtersClient by lazy { FiltersClient() }
    /**
     * Built with this activity as its listener, so tile, cross and add clicks come back to
     * onFilterClicked, onRemoveFilter and onAddFilterClicked.
     */
    private val adapterFilters = SavedFiltersDetailAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_filters)

        // The extra must be present: if the screen is started without getIntent's list, the null
        // that is read fails the cast to a non-null list.
        @Suppress("UNCHECKED_CAST")
        adapterFilters.itemList = intent.getSerializableExtra(KEY_FILTERS) as ArrayList<MyFilter>
        findViewById<RecyclerView>(R.id.rvSavedFilters).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvSavedFilters).adapter = adapterFilters
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }

    /**
     * A filter added, or deleted on its results screen, leaves the grid out of date, so the filters
     * are loaded again.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request and result code, so any screen that returns here causes one
        // reload.
        loadFilters()
    }

    override fun onFilterClicked(filter: MyFilter) {
        startActivityForResult(MyFilterResultsActivity.getIntent(this, filter), MyFilterResultsActivity.ACTIVITY_REQUEST_CODE_FILTER_RESULTS)
    }

    override fun onRemoveFilter(filter: MyFilter, position: Int) {
        // Only the request is sent here; the tile is removed at once whatever the server answers.
        filtersClient.removeFilter(this, filter)
        adapterFilters.remove(filter, position)
    }

    override fun onAddFilterClicked() {
        startActivityForResult(NewFiltersActivity.getIntent(this), MainActivity.ACTIVITY_REQUEST_CODE_NEW_FILTER_ADDED)
    }

    private fun loadFilters() {
        filtersClient.getFilters(this, object : NetworkHandlers.FiltersLoadedHandler {
            override fun onLoaded(response: SavedFilters) {
                // The server's list replaces the adapter's whole list as a mutable copy, and the
                // entire grid is redrawn.
                adapterFilters.itemList = response.data.toMutableList()
                adapterFilters.notifyDataSetChanged()
            }

            override fun onFailure(error: MyError) {
                // On failure the grid keeps its previous items.
                Toast.makeText(this@SavedFiltersActivity, R.string.error_unknown_problem, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
