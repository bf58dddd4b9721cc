/*
 * Drives the For Me screen, which shows a horizontal row of saved filters above a paged vertical
 * list of estates that match them. The fragment is the passive view in an MVP pair. Clicks from
 * the adapters and listeners go to a presenter created in onViewCreated. The presenter calls back
 * into the show/hide methods, which switch two MyErrorView widgets between loading, error and
 * result states. Paging state lives in the estate adapter: the fragment answers the paging
 * callbacks from its item count, totalRecords and the last failed page. Returning from other
 * screens either rebuilds both adapters and reloads the filters, or updates one favourite flag in
 * place.
 */
package jaltavo.com.mojikvadrati.views.main.forMe

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.general.interfaces.OnFilterListener
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.views.main.forMe.adapters.SavedFiltersAdapter
import jaltavo.com.mojikvadrati.views.main.forMe.myFilterResults.MyFilterResultsActivity
import jaltavo.com.mojikvadrati.views.main.forMe.savedFilters.SavedFiltersActivity
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener
import jaltavo.com.mojikvadrati.widgets.MyErrorView

/**
 * Implements the paging, estate and filter callbacks so that both adapters can be built with this
 * fragment as their listener.
 */
class ForMeFragment : Fragment(), ForMeContract.View, BasePagingAdapter.PagingInterface, OnEstateListener,
    OnFilterListener {
    private lateinit var mPresenter: ForMeContract.Presenter

    //forMe
    private lateinit var adapterFilters: SavedFiltersAdapter

    //allEstates paging
    private lateinit var adapterEstatePaging: EstatePagingAdapter
    /**
     * Set only when a later page fails while estates are already listed, and cleared when the next
     * page arrives in showEstates.
     */
    private var networkError: MyError? = null

    //estate details
    private var openedEstatePosition = -1

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // The new-filter, saved-filters and filter-results codes all share this handling.
            // Fresh adapters drop the old filters and estate pages before loadFilters fills them
            // again.
            MainActivity.ACTIVITY_REQUEST_CODE_NEW_FILTER_ADDED -> {
                initRecyclerViews()
                mPresenter.loadFilters()
            }
            SavedFiltersActivity.ACTIVITY_REQUEST_CODE_SAVED_FILTERS -> {
                initRecyclerViews()
                mPresenter.loadFilters()
            }
            EstateActivity.ACTIVITY_REQUEST_CODE_ESTATE_DETAILS -> {
                // The details screen may return an isFavourite extra. If it does, only the row at
                // openedEstatePosition changes and nothing is reloaded. Without the extra, nothing
                // happens.
                data?.let {
                    if (it.extras?.get("isFavourite") != null) {
                        val isFavourite = it.extras!!["isFavourite"] as Boolean
                        adapterEstatePaging.updateFavouriteEstate(openedEstatePosition, isFavourite)
                    }
                }
            }
            MyFilterResultsActivity.ACTIVITY_REQUEST_CODE_FILTER_RESULTS -> {
                initRecyclerViews()
                mPresenter.loadFilters()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_for_me, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made each time the view is created, so it never holds an old view.
        mPresenter = ForMePresenter(this)

        // initUI must come first because loadFilters leads to showFilters and showEstates, which
        // use the lateinit adapters set up there.
        initUI()
        mPresenter.loadFilters()
    }

    // FOR ME
    override fun onFilterClicked(filter: MyFilter) {
        mPresenter.loadFilter(filter)
    }

    override fun onAllFiltersClicked() {
        // Passes a copy of the current filters, so later changes to the adapter list do not reach
        // the presenter.
        mPresenter.showScreenAllSavedFilters(ArrayList(adapterFilters.items))
    }

    override fun onAddFilterClicked() {
        mPresenter.addNewFilter()
    }
    /**
     * Removing filters is not handled on this screen.
     */
    override fun onRemoveFilter(filter: MyFilter, position: Int) {
        // nothing
    }

    // ALL ESTATES

    override fun getCanLoadMore(): Boolean = adapterEstatePaging.items.size < adapterEstatePaging.totalRecords

    /**
     * getCanLoadMore above compares loaded items with the server total. For example, 20 of 45
     * gives true and 45 of 45 gives false.
     */
    override fun getShouldShowError(): Boolean = networkError != null

    override fun loadNextPage() {
        // The first page comes through the filter-loading path, so next-page requests are skipped
        // until something is listed.
        if (!adapterEstatePaging.isEmpty())
            mPresenter.loadNextPageOfEstates()
    }

    override fun onAdClick(content: Data) {
        // Logs the click with the ad id, name and a fixed "ads" category, then opens the ad URL
        // with ACTION_VIEW.
        FirebaseAnalytics.getInstance(requireContext()).logEvent("ad_clicked") {
            param(FirebaseAnalytics.Param.ITEM_ID, content.id.toString())
            param(FirebaseAnalytics.Param.ITEM_NAME, content.eventNm)
            param(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads")
        }
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(content.url))
        startActivity(browserIntent)
    }

    override fun onFavouriteClick(estateID: String, isFavourite: Boolean) {
        mPresenter.changeEstateFavourite(estateID, isFavourite)
    }

    override fun onEstateSelected(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        // Saved so that onActivityResult can update this row when the details screen returns.
        openedEstatePosition = adapterPosition
        mPresenter.openEstateDetails(estate, adapterPosition, ivEstate)
    }

    // MVP

    override fun getViewFragment(): Fragment {
        return this
    }

    override fun showFilters(filterList: List<MyFilter>) {
        // Showing filters also undoes the hidden container and the spinner set by
        // showLoadingFilters.
        requireView().findViewById<ConstraintLayout>(R.id.containerFilters)?.visibility = View.VISIBLE //show layout if it is hidden
        requireView().findViewById<MyErrorView>(R.id.errorViewForMe)?.hide() //hide error if it is being shown
        adapterFilters.items = filterList
    }

    override fun showEstates(estateList: List<Estate>, totalEstates: Int) {
        // An empty adapter means this is the first page, so the list hidden by showLoadingResults
        // is made visible again.
        if (adapterEstatePaging.items.isEmpty()) //if attempting to load the first page, show the result recyclerview
            showResultsVisibility()

        // The total is set before adding, so getCanLoadMore already sees the new count when the
        // adapter asks for more.
        adapterEstatePaging.totalRecords = totalEstates
        adapterEstatePaging.add(estateList)
        networkError = null
    }

    /**
     * Shows the results container but hides the list, so only the loading state in
     * errorViewResults is visible.
     */
    override fun showLoadingResults() {
        showContainerResultsVisibility()
        showResultsVisibility(false)
        requireView().findViewById<MyErrorView>(R.id.errorViewResults)?.showLoadingState()
    }

    override fun hideErrorResults() {
        requireView().findViewById<MyErrorView>(R.id.errorViewResults)?.hide()
    }

    override fun showErrorResults(error: MyError) {
        // With nothing listed, the whole results area shows the error, and tapping it retries the
        // next page. With items listed, networkError is stored and the last row is redrawn so the
        // adapter can show the error there through getShouldShowError.
        if (adapterEstatePaging.isEmpty()) { //if adapter is empty, show the error in place of the results
            requireView().findViewById<MyErrorView>(R.id.errorViewResults)?.showError(error)
            // Replaces the listener from initOnClickListeners, which called loadFilterMatches,
            // with a retry of the next page.
            requireView().findViewById<MyErrorView>(R.id.errorViewResults)?.setListener(object : MyErrorView.OnErrorListener {
                override fun onErrorLayoutClick(): Boolean {
                    mPresenter.loadNextPageOfEstates()
                    return true
                }
            })
        } else { //if adapter is not empty, show the error in the last item of the list
            networkError = error
            adapterEstatePaging.notifyItemChanged(adapterEstatePaging.itemCount - 1)
        }
    }

    override fun showErrorFilters(error: MyError) {
        requireView().findViewById<MyErrorView>(R.id.errorViewForMe)?.showError(error)
        // The filter error takes over the screen, so any results error is cleared.
        requireView().findViewById<MyErrorView>(R.id.errorViewResults)?.hide()
    }

    override fun showErrorNoFiltersAdded() {
        // The empty state offers an add-filters action that starts the same flow as
        // onAddFilterClicked.
        requireView().findViewById<MyErrorView>(R.id.errorViewForMe).showError(
            getString(R.string.error_no_criteria_found),
            R.drawable.ic_filters,
            getString(R.string.add_filters),
            null,
            getString(R.string.error_description_for_me)
        ) {
            mPresenter.addNewFilter()
        }
    }

    override fun showErrorNoResults() {
        requireView().findViewById<MyErrorView>(R.id.errorViewResults)?.showError(R.drawable.ic_filters, getString(R.string.error_no_results))
    }

    override fun showLoadingFilters(shouldShow: Boolean) {
        if (shouldShow) {
            // While filters load, both containers are hidden and only the spinner in
            // errorViewForMe shows.
            requireView().findViewById<ConstraintLayout>(R.id.containerFilters)?.visibility = View.GONE
            showContainerResultsVisibility(false)
            requireView().findViewById<MyErrorView>(R.id.errorViewForMe)?.showLoadingState()
            requireView().findViewById<MyErrorView>(R.id.errorViewResults)?.hide()
        } else {
            // Only the spinner is hidden here. The containers come back through showFilters and
            // showLoadingResults.
            requireView().findViewById<MyErrorView>(R.id.errorViewForMe)?.hide()
        }
    }

    override fun emptyAdapterResultsForAllFilters() {
        // After this the next showEstates call counts as a first page and shows the list again.
        adapterEstatePaging.emptyList()
    }

    override fun updateCurrentSortByText(sortByText: String) {
        requireView().findViewById<View>(R.id.sortLayout)?.findViewById<TextView>(R.id.tvSortBy)?.text = sortByText
    }
    // Set up

    private fun initUI() {
        initRecyclerViews()
        initOnClickListeners()

        // The sort label starts at the first entry of the For Me orders array until
        // updateCurrentSortByText changes it.
        requireView().findViewById<View>(R.id.sortLayout)?.findViewById<TextView>(R.id.tvSortBy)?.text = resources.getStringArray(R.array.orders_for_me)[0]
    }

    private fun initRecyclerViews() {
        // saved filters
        adapterFilters = SavedFiltersAdapter(this)
        // The saved filters scroll sideways in one row.
        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = adapterFilters

        // estates by filter
        adapterEstatePaging = EstatePagingAdapter(this, this)
        requireView().findViewById<RecyclerView>(R.id.rvAllEstates).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvAllEstates).adapter = adapterEstatePaging
    }

    private fun initOnClickListeners() {
        //    filters
        requireView().findViewById<TextView>(R.id.tvShowAllFilters).setOnClickListener {
            mPresenter.showScreenAllSavedFilters(ArrayList(adapterFilters.items))
        }
        //    filter matches
        requireView().findViewById<View>(R.id.sortLayout).setOnClickListener {
            mPresenter.openSortByDialog()
        }
        // The default retry for each error view reloads its own data. The results view keeps this
        // listener until showErrorResults replaces it.
        requireView().findViewById<MyErrorView>(R.id.errorViewForMe).setListener(object : MyErrorView.OnErrorListener {
            override fun onErrorLayoutClick(): Boolean {
                mPresenter.loadFilters()
                return true
            }
        })
        requireView().findViewById<MyErrorView>(R.id.errorViewResults).setListener(object : MyErrorView.OnErrorListener {
            override fun onErrorLayoutClick(): Boolean {
                mPresenter.loadFilterMatches()
                return true
            }
        })
    }

    /**
     * Both visibility helpers show by default and use GONE rather than INVISIBLE to hide, so
     * hidden views take up no space.
     */
    private fun showResultsVisibility(shouldShow: Boolean = true) {
        requireView().findViewById<RecyclerView>(R.id.rvAllEstates)?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun showContainerResultsVisibility(shouldShow: Boolean = true) {
        requireView().findViewById<LinearLayout>(R.id.containerEstates)?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }
}
