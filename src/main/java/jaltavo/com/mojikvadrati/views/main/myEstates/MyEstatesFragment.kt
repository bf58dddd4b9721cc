package jaltavo.com.mojikvadrati.views.main.myEstates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_my_estates.*

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.general.adapters.MyEstatePagingAdapter
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter
import jaltavo.com.mojikvadrati.widgets.MyErrorView

/**
 * Class MyEstatesFragment represents the UI layer.
 *
 * This class should hold as less code as possible mainly UI code.
 *  For example any calls to client should be inside presenter!
 *  And presenter will call view to update or do some actions in UI.
 */
class MyEstatesFragment : Fragment(),
    MyEstatesContract.View,
    BasePagingAdapter.PagingInterface,
    MyEstatePagingAdapter.OnMyEstateListener {

    // Variable used to hold reference to presenter
    private lateinit var mPresenter: MyEstatesContract.Presenter

    // Variable used to hold reference to adapter
    private lateinit var adapterEstatePaging: MyEstatePagingAdapter

    private var networkError: MyError? = null

    // Called to have the fragment instantiate its user interface view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_estates, container, false)
    }

    // Called when the Fragment is visible to the user
    override fun onResume() {
        super.onResume()
        // The presenter and adapter are rebuilt on every resume, so coming back from the add or
        // details screens reloads the list from page one.
        mPresenter = MyEstatesPresenter(this)
        initUI()
        mPresenter.loadMyEstates()
    }

    /**
     * -------------- MyEstateAdapter Paging Interface ---------------
     */

    override fun getCanLoadMore(): Boolean {
        // More pages exist while fewer items are loaded than the reported total, e.g. 20
        // loaded of 45 gives true and 45 of 45 gives false.
        return adapterEstatePaging.items.size < adapterEstatePaging.totalRecords
    }

    /**
     * A non-null error after a successful first page makes the adapter show the error on its last
     * item instead of loading more.
     */
    override fun getShouldShowError(): Boolean = networkError != null

    /**
     * The guard stops a request once the list already holds the reported total.
     */
    override fun loadNextPage() {
        if (getCanLoadMore()) {
            mPresenter.loadNextPageOfEstates()
        }
    }

    /**
     * -------------- MyEstateAdapter Paging Interface ---------------
     */

    /**
     * --------------- OnMyEstateListener ------------------
     */

    override fun onRemove(id: String) {
        mPresenter.showAreYouSure(id)
    }

    override fun onItemClick(estate: Estate, adapterPosition: Int) {
        mPresenter.openEstateDetailsView(estate)
    }

    /**
     * --------------- OnMyEstateListener ------------------
     */

    override fun getViewFragment(): Fragment {
        return this
    }

    override fun showEstates(estateList: MutableList<Estate>, totalEstates: Int) {
        rvMyEstates?.visibility = View.VISIBLE
        // Ends the pull-to-refresh spinner started by a swipe.
        swipeRefreshLayout.isRefreshing = false
        adapterEstatePaging.totalRecords = totalEstates
        adapterEstatePaging.add(estateList)
        // Clears any earlier paging error so the last item stops showing it.
        networkError = null
    }

    override fun showErrorResults(error: MyError) {
        swipeRefreshLayout.isRefreshing = false
        // With no items yet the full-screen error view is used, and tapping it retries the same
        // page, since a failed page does not advance the page number.
        if (adapterEstatePaging.isEmpty()) {
            errorViewResults?.showError(error)

            errorViewResults?.setListener(object : MyErrorView.OnErrorListener {
                override fun onErrorLayoutClick(): Boolean {
                    mPresenter.loadNextPageOfEstates()
                    return true
                }
            })
        } else {
            // With items already shown, only the last item is redrawn so it can show the error.
            networkError = error
            adapterEstatePaging.notifyItemChanged(adapterEstatePaging.itemCount - 1)
        }
    }

    override fun hideErrorResults() {
        swipeRefreshLayout.isRefreshing = false
        errorViewResults?.hide()
    }

    override fun showErrorNoResults() {
        swipeRefreshLayout.isRefreshing = false
        errorViewResults?.showError(getString(R.string.error_no_my_estates),
            R.drawable.ic_filters,
            getString(R.string.add_estate),
            null,
            getString(R.string.error_my_estates_description)) {
            mPresenter.openAddNewEstateView()
        }
    }

    override fun showLoading() {
        // The full-screen loading state is used only for an empty list, never over items already
        // loaded.
        if (adapterEstatePaging.items.isEmpty()) {
            errorViewResults?.showLoadingState()
        }
    }

    override fun emptyAdapter() {
        adapterEstatePaging.emptyList()
    }

    override fun refreshView() {
        // The list is cleared before reloading so old items are not kept next to the new first
        // page.
        emptyAdapter()
        mPresenter.loadMyEstates()
    }

    /**
     *  Function used to initialize UI elements, buttons, recyclerview etc...
     */
    private fun initUI() {
        initOnClickListeners()
        initRecyclerView()
        initSwipeToRefresh()
    }

    /**
     *  Initialize method for swipe to refresh layout
     */
    private fun initSwipeToRefresh() {
        swipeRefreshLayout.setOnRefreshListener {
            mPresenter.loadMyEstates()
        }
    }

    /**
     *  Function used to setup the click listener of the add button
     *  that opens the view for adding a new estate.
     */
    private fun initOnClickListeners() {
        ivAddEstate.setOnClickListener {
            mPresenter.openAddNewEstateView()
        }
    }

    /**
     *  Function used to initialize and configure the recycler view adapter
     *  All logic of populating the recycler view is done trough adapter.
     */
    private fun initRecyclerView() {
        // The fragment serves both as the paging interface and as the item listener.
        adapterEstatePaging = MyEstatePagingAdapter(ArrayList(), this, this)

        rvMyEstates.layoutManager = LinearLayoutManager(context)
        rvMyEstates.adapter = adapterEstatePaging
    }
}
