/*
 * Shows estate search results as a paged list with swipe-to-refresh, and serves as the view that
 * SearchResultsPresenter drives. onViewCreated creates the presenter, then initUI wires refresh,
 * the back button and the paging adapter before handing the filter listener to the presenter,
 * which starts loading. The presenter reports back through showLoading, showEstates, showError and
 * the other view methods. The adapter drives paging through getCanLoadMore, getShouldShowError and
 * loadNextPage. networkError is the shared state between them: it is set when a later page fails
 * and cleared when a page arrives.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.searchResults

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener
import jaltavo.com.mojikvadrati.helpers.extensions.fadeIn
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.views.main.home.search.SearchActivity
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.CurrentSearchFiltersListener
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener
import jaltavo.com.mojikvadrati.widgets.MyErrorView
import jaltavo.com.mojikvadrati.widgets.appliedFilters.CurrentFiltersTabView

class SearchResultsFragment : Fragment(), SearchResultsContract.View,
    BasePagingAdapter.PagingInterface, OnEstateListener, SwipeRefreshLayout.OnRefreshListener {
    companion object {
        fun getInstance(listenerSearch: CurrentSearchFiltersListener): SearchResultsFragment {
            val searchFragment =
                SearchResultsFragment()
            // The listener is kept only in a field, not in the arguments Bundle. A fragment
            // recreated by the system through its no-arg constructor takes its SearchActivity.
            searchFragment.currentSearchFiltersListener = listenerSearch
            return searchFragment
        }
    }

    //region Lateinit variables
    private lateinit var adapterEstatePaging: EstatePagingAdapter
    /**
     * Created in onViewCreated, so no view or paging callback that uses it may run before the view
     * exists.
     */
    private lateinit var mPresenter: SearchResultsContract.Presenter
    //endregion

    private var networkError: MyError? = null
    private var currentSearchFiltersListener: CurrentSearchFiltersListener? = null


    //region Functions overrides
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_search_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment was not created by getInstance and is hosted by anything
        // but a SearchActivity.
        if (currentSearchFiltersListener == null) currentSearchFiltersListener = activity as SearchActivity
        // Must be set before initUI, which calls setAndLoadSearchFilters on it.
        mPresenter =
            SearchResultsPresenter(this)

        initUI()
    }
    //endregion

    //region Fragment updatable
    override fun getCanLoadMore(): Boolean {
        val itemsCount = adapterEstatePaging.items.size
        // Compares the listed count with the total from the last showEstates: 20 of 45 returns
        // true, 45 of 45 returns false. After clearEstates both are 0, so it returns false.
        return itemsCount < adapterEstatePaging.totalRecords
    }

    override fun getShouldShowError(): Boolean {
        return networkError != null
    }

    override fun loadNextPage() {
        // The first page comes from the presenter's own load, so paging asks for more only once
        // something is listed.
        if (adapterEstatePaging.isEmpty().not()) {
            mPresenter.loadNextPageOfEstates()
        }
    }
    // endregion

    //region On click functions
    override fun onAdClick(content: Data) {
        // log ga
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "ad_clicked",
            bundleOf(
                FirebaseAnalytics.Param.ITEM_ID to content.id.toString(),
                FirebaseAnalytics.Param.ITEM_NAME to content.eventNm,
                FirebaseAnalytics.Param.ITEM_CATEGORY to "ads"
            )
        )
        // open url
        startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(content.url) })
    }

    override fun onFavouriteClick(estateID: String, isFavourite: Boolean) {
        mPresenter.favouriteEstateChanged(estateID, isFavourite)
    }

    override fun onEstateSelected(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        showEstate(estate)
    }

    override fun onRefresh() {
        // The refresh spinner is stopped later by showEstates or showError, not here.
        mPresenter.refreshEstates()
    }
    //endregion

    override fun getViewFragment(): Fragment {
        return this
    }

    //region Attached activity
    override fun showEditFilters() {
        // Both the listener and a SearchActivity host are needed; with a null listener the click
        // does nothing.
        if (currentSearchFiltersListener != null) {
            (activity as SearchActivity).showEditFiltersFragment(
                currentSearchFiltersListener!!
            )
        }
    }

    override fun showEstate(item: Estate) {
        val intent = Intent(context, EstateActivity::class.java)
        // The estate is passed to EstateActivity under the "estate" extra key.
        intent.putExtra("estate", item)
        startActivity(intent)
    }
    //endregion

    //region Fragment updating
    override fun clearEstates() {
        // Zeroing the total first keeps getCanLoadMore false until the next showEstates sets a new
        // total.
        adapterEstatePaging.totalRecords = 0
        adapterEstatePaging.emptyList()
    }

    override fun showEstates(estateList: List<Estate>, totalEstates: Int) {
        val srlRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        srlRefresh?.isRefreshing = false
        // estates pagination animation after refresh
        if (adapterEstatePaging.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvSearchResults)?.alpha = 0f
            requireView().findViewById<RecyclerView>(R.id.rvSearchResults)?.visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvSearchResults)?.fadeIn(300)
        }
        // Each page overwrites the total, so the latest response decides how many records paging
        // expects.
        adapterEstatePaging.totalRecords = totalEstates
        adapterEstatePaging.add(estateList)
        // Clearing the stored error makes getShouldShowError false again once a page arrives.
        networkError = null
    }

    override fun showError(error: MyError) {
        val srlRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        srlRefresh?.isRefreshing = false
        // With nothing listed, the error fills the screen, and tapping it retries through
        // loadNextPageOfEstates. Otherwise the error is stored for the adapter to read.
        if (adapterEstatePaging.isEmpty()) {
            requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)?.showError(error)
            requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)
                ?.setListener(object : MyErrorView.OnErrorListener {
                    override fun onErrorLayoutClick(): Boolean {
                        mPresenter.loadNextPageOfEstates()
                        return true
                    }
                })
        } else {
            networkError = error
            // Redraws only the last row so it can pick up getShouldShowError; with itemCount 21,
            // position 20 is redrawn.
            adapterEstatePaging.notifyItemChanged(adapterEstatePaging.itemCount - 1)
        }
    }

    override fun hideError() {
        requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)?.hide()
    }

    override fun showLoading() {
        // The full-screen loading state appears only for the first page; later pages load without
        // it.
        if (adapterEstatePaging.items.isEmpty()) {
            requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)
                ?.showLoadingState()
        }
    }

    override fun showErrorNoResults() {
        // Uses a fixed grey crash icon and the no-results string instead of a MyError.
        requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)
            ?.showError(R.drawable.ic_crash_grey, getString(R.string.error_no_results))
    }

    override fun showCurrentFilters(
        appliedFilters: CurrentSearchFilters,
        filterListener: OnAppliedFiltersListener,
    ) {
        // Both the filters and the listener go to the same CurrentFiltersTabView.
        requireView().findViewById<CurrentFiltersTabView>(R.id.currentFiltersView)
            .currentFilters = appliedFilters
        requireView().findViewById<CurrentFiltersTabView>(R.id.currentFiltersView)
            .activityListener = filterListener
    }
    //endregion

    //region Init
    private fun initUI() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(this)
        initOnClickListeners()
        initRecyclerView()
        // Loading starts only here; without a listener the presenter receives no filters and
        // nothing is fetched.
        if (currentSearchFiltersListener != null) {
            mPresenter.setAndLoadSearchFilters(currentSearchFiltersListener!!)
        }
    }

    private fun initOnClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // Closes the whole host activity, not just this fragment.
            activity?.finish()
        }
    }

    private fun initRecyclerView() {
        // The fragment is passed twice, once for paging and once for estate and ad clicks, since
        // it implements both interfaces.
        adapterEstatePaging =
            EstatePagingAdapter(
                this,
                this
            )
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults).adapter = adapterEstatePaging
    }
    //endregion

}
