/*
 * Shows the estates that match one saved filter as a paged list, with pull-to-refresh, ad clicks,
 * favourite toggles and a button that deletes the filter. The filter arrives as a serializable
 * intent extra, and the activity hands all loading and actions to a presenter, which reports back
 * through the View callbacks. Paging depends on state shared between those callbacks and the
 * adapter: the loaded item count against totalRecords, and networkError. The adapter is lateinit,
 * so initUI must run before the first loadEstates call.
 */
package jaltavo.com.mojikvadrati.views.main.forMe.myFilterResults

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

import kotlinx.android.synthetic.main.activity_filter_results.*

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener
import jaltavo.com.mojikvadrati.helpers.extensions.fadeIn
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter
import jaltavo.com.mojikvadrati.views.BaseActivity
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener
import jaltavo.com.mojikvadrati.widgets.MyErrorView

class MyFilterResultsActivity : BaseActivity(), MyFilterResultsContract.View, BasePagingAdapter.PagingInterface, OnEstateListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val KEY_FILTER: String = "filter"
        const val ACTIVITY_REQUEST_CODE_FILTER_RESULTS = 104

        /**
         * Builds the intent that opens this screen. The filter is read back with
         * getSerializableExtra and a cast to a non-null type, so an intent without this extra
         * fails when currentFilter is first read.
         */
        fun getIntent(context: Context, item: MyFilter): Intent {
            val intent = Intent(context, MyFilterResultsActivity::class.java)
            intent.putExtra(KEY_FILTER, item)
            return intent
        }
    }

    private lateinit var adapterEstatePaging: EstatePagingAdapter
    private lateinit var mPresenter: MyFilterResultsContract.Presenter
    private var networkError: MyError? = null

    /**
     * The first read happens in initUI, for the title; later reads reuse the same object.
     */
    private val currentFilter: MyFilter by lazy {
        intent.getSerializableExtra(KEY_FILTER) as MyFilter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_results)

        // The presenter is created before initUI, but loading starts only after it, because the
        // View callbacks use the adapter.
        mPresenter = MyFilterResultsPresenter(this)
        initUI()

        // load estates for the current filter
        mPresenter.loadEstates(currentFilter)
    }


    /**
     * Paging interface
     */
    // indicate if we can load more or not
    override fun getCanLoadMore(): Boolean {
        // Compares loaded rows with the server total: 20 items against 45 gives true, and 45
        // against 45 gives false. After clearEstates, 0 against 0 also gives false.
        return adapterEstatePaging.items.size < adapterEstatePaging.totalRecords
    }

    /**
     * A non-null value means a later page failed. showError sets it and a successful showEstates
     * clears it.
     */
    override fun getShouldShowError() = (networkError != null)

    // get next page of data
    override fun loadNextPage() {
        // The first page only comes from loadEstates, so nothing is asked for while the list is
        // still empty.
        if (!adapterEstatePaging.isEmpty()) {
            mPresenter.loadNextPageOfEstates()
        }
    }

    /**
     * Logs the ad click to Firebase with the ad's id and name, then opens its URL with
     * ACTION_VIEW.
     */
    override fun onAdClick(content: Data) {
        // track ad click
        FirebaseAnalytics.getInstance(baseContext).logEvent("ad_clicked") {
            param(FirebaseAnalytics.Param.ITEM_ID, content.id.toString())
            param(FirebaseAnalytics.Param.ITEM_NAME, content.eventNm)
            param(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads")
        }

        // launch the ad url
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content.url))
        startActivity(intent)
    }

    override fun onFavouriteClick(estateID: String, isFavourite: Boolean) {
        mPresenter.favouriteEstateChanged(estateID, isFavourite)
    }

    override fun onEstateSelected(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        mPresenter.openEstateDetail(estate, adapterPosition, ivEstate)
    }


    /**
     * On pull to refresh listener
     */
    override fun onRefresh() {
        // reload estates for the current filter
        mPresenter.loadEstates(currentFilter)
    }


    /**
     * MyFilterResultsContract.View
     */
    override fun getViewActivity() = this

    /**
     * Fades the list in from alpha 0 only when the first page arrives. totalRecords is set before
     * the rows are added, so getCanLoadMore sees the new total. For example, total 45 and 20 rows
     * gives a canLoadMore of true.
     */
    override fun showEstates(estateList: List<Estate>, totalEstates: Int) {
        // show data
        swipeRefreshLayout?.isRefreshing = false
        if (adapterEstatePaging.isEmpty()) {
            rvSearchResults?.alpha = 0.0f
            rvSearchResults?.visibility = View.VISIBLE
            rvSearchResults?.fadeIn(300L)
        }

        adapterEstatePaging.totalRecords = totalEstates
        adapterEstatePaging.add(estateList)
        networkError = null
    }

    /**
     * Resetting the total together with the list keeps getCanLoadMore false until the next
     * showEstates.
     */
    override fun clearEstates() {
        adapterEstatePaging.totalRecords = 0
        adapterEstatePaging.emptyList()
    }

    /**
     * The full-screen loading state appears only when there are no rows yet.
     */
    override fun showLoading() {
        // show loading
        if (adapterEstatePaging.items.isEmpty()) {
            errorViewSearchResults?.showLoadingState()
        }
    }

    override fun showErrorNoResults() {
        errorViewSearchResults?.showError(R.drawable.ic_crash_grey, getString(R.string.error_no_results))
    }

    /**
     * With no rows, shows a full-screen error whose tap retries through loadNextPageOfEstates.
     * Otherwise it stores the error and redraws the adapter's last position so the change is
     * picked up.
     */
    override fun showError(error: MyError) {
        // show error
        swipeRefreshLayout?.isRefreshing = false
        if (adapterEstatePaging.isEmpty()) {
            errorViewSearchResults.showError(error)
            errorViewSearchResults.setListener(object : MyErrorView.OnErrorListener {
                override fun onErrorLayoutClick(): Boolean {
                    mPresenter.loadNextPageOfEstates()
                    return true
                }
            })

        } else {
            networkError = error
            adapterEstatePaging.notifyItemChanged(adapterEstatePaging.itemCount - 1)
        }
    }

    override fun hideError() {
        errorViewSearchResults?.hide()
    }

    /**
     * Passes the applied filter and its listener to the filter bar view.
     */
    override fun showCurrentFilters(appliedFilters: MyFilter, onFilterListener: OnAppliedFiltersListener) {
        // show current applied filters
        currentFiltersView.myFilter = appliedFilters
        currentFiltersView.activityListener = onFilterListener
    }

    /**
     * Sets ACTIVITY_REQUEST_CODE_FILTER_RESULTS as the result code before closing the screen.
     */
    override fun closeFilterResults() {
        setResult(ACTIVITY_REQUEST_CODE_FILTER_RESULTS)
        finish()
    }


    /**
     * INIT UI
     */
    private fun initUI() {
        // SwipeRefreshLayout - sets the refresh listener to this
        swipeRefreshLayout.setOnRefreshListener(this)

        // init recyclerview
        initRecyclerView()

        // init on click listeners
        initOnClickListeners()

        // set title
        tvTitle.text = currentFilter.name
    }

    private fun initOnClickListeners() {
        ivBack.setOnClickListener {
            onBackPressed()
        }

        ivRemove.setOnClickListener {
            // The presenter closes the screen once the delete is answered.
            mPresenter.deleteFilter()
        }
    }

    /**
     * Must finish before any presenter callback arrives, because those callbacks read the lateinit
     * adapter.
     */
    private fun initRecyclerView() {
        // init recyclerview
        adapterEstatePaging = EstatePagingAdapter(this, this)
        rvSearchResults.layoutManager = LinearLayoutManager(baseContext)
        rvSearchResults.adapter = adapterEstatePaging
    }
}
