/*
 * Shows one paged home-screen listing, either new-building groups or estates, chosen by the
 * HomeType passed through the arguments that getInstance builds. onViewCreated creates the
 * presenter from those arguments, wires the UI and asks for the first page with fresh
 * CurrentSearchFilters. The presenter answers through the show and error callbacks, which fill
 * whichever of the two adapters was created. The paging adapter then asks getCanLoadMore,
 * loadNextPage and getShouldShowError. networkError is set by a failure that happens while items
 * are already on screen, and it is cleared by the next successful page.
 */
package jaltavo.com.mojikvadrati.views.main.home.more

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.general.adapters.NewBuildingsAdapter
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter
import jaltavo.com.mojikvadrati.views.estate.EstateActivity
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.views.main.home.listeners.OnNewBuildingsGroupListener
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener
import jaltavo.com.mojikvadrati.widgets.MyErrorView

class HomeMoreFragment : Fragment(), HomeMoreContract.View,
    BasePagingAdapter.PagingInterface, OnEstateListener, OnNewBuildingsGroupListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys shared by getInstance and the argument readers below, so both sides must use the
     * same constants.
     */
    companion object {
        const val KEY_HOME_TYPE = "typeOfEstate"
        const val KEY_NEW_BUILDINGS = "newBuildings"

        /**
         * The building id is stored only when it is non-null, so newBuildingID reads back null for
         * every other caller.
         */
        fun getInstance(
            homeType: HomeType,
            newBuildingID: String? = null
        ): HomeMoreFragment {
            val fragment = HomeMoreFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_HOME_TYPE, homeType)
            if (newBuildingID != null) {
                bundle.putString(KEY_NEW_BUILDINGS, newBuildingID)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Adapter row of the estate last opened for details, used by onActivityResult; it is -1 until
     * onEstateSelected runs.
     */
    private var openedEstatePosition = -1

    /**
     * The fragment requires arguments from getInstance, because a missing key makes the cast of
     * null to HomeType throw on first access.
     */
    private val typeOfEstate: HomeType by lazy { arguments?.getSerializable(KEY_HOME_TYPE) as HomeType }
    /**
     * The arguments are re-read on each access and the value is not cached.
     */
    private val newBuildingID: String?
        get() = arguments?.getString(KEY_NEW_BUILDINGS)

    private lateinit var mPresenter: HomeMoreContract.Presenter

    /**
     * Only one of the two adapters is ever created, picked by typeOfEstate in initRecyclerView,
     * and the other stays null.
     */
    private var adapterEstatePaging: EstatePagingAdapter? = null
    private var adapterNewBuildingsPaging: NewBuildingsAdapter? = null
    /**
     * A non-null value means the last page request failed after some items were already shown.
     */
    private var networkError: MyError? = null

    /**
     * When returning from estate details, the row at openedEstatePosition has its favourite state
     * updated, but only when an "isFavourite" extra came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EstateActivity.ACTIVITY_REQUEST_CODE_ESTATE_DETAILS) {
            if (data != null && data.extras != null && data.extras!!.get("isFavourite") != null) {
                adapterEstatePaging?.updateFavouriteEstate(openedEstatePosition, data.extras!!.get("isFavourite") as Boolean)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before initUI, because hideSort writes mPresenter.sortEnabled
        // during initTitle.
        mPresenter =
            HomeMorePresenter(this, typeOfEstate, newBuildingID)
        initUI()
        // The first page is requested with a new default CurrentSearchFilters.
        mPresenter.loadEstates(CurrentSearchFilters())
    }

    override val viewFragment: Fragment get() = this

    /**
     * This compares loaded items with the server total in the adapter that exists for this type.
     * For example, 20 of 45 gives true and 45 of 45 gives false.
     */
    override fun getCanLoadMore(): Boolean {

        return if (typeOfEstate == HomeType.NEW_BUILDINGS) {
            adapterNewBuildingsPaging!!.items.size < adapterNewBuildingsPaging!!.totalRecords
        } else {
            adapterEstatePaging!!.items.size < adapterEstatePaging!!.totalRecords
        }
    }

    override fun getShouldShowError(): Boolean = networkError != null

    /**
     * Only further pages are requested from here. The first page comes from loadEstates or a
     * refresh, so an empty adapter is ignored.
     */
    override fun loadNextPage() {
        when (typeOfEstate) {
            HomeType.NEW_BUILDINGS -> {
                if (!adapterNewBuildingsPaging!!.isEmpty()) {
                    mPresenter.loadNextPageOfEstates()
                }
            }
            else -> {
                if (!adapterEstatePaging!!.isEmpty()) {
                    mPresenter.loadNextPageOfEstates()
                }
            }
        }
    }

    /**
     * The click is logged to Firebase Analytics under "ad_clicked" before the ad's url is opened
     * with ACTION_VIEW.
     */
    override fun onAdClick(content: Data) {
        FirebaseAnalytics.getInstance(requireContext()).logEvent("ad_clicked") {
            param(FirebaseAnalytics.Param.ITEM_ID, content.id.toString())
            param(FirebaseAnalytics.Param.ITEM_NAME, content.eventNm)
            param(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads")
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.url)))
    }

    override fun onFavouriteClick(estateID: String, isFavourite: Boolean) {
        mPresenter.favouriteEstateChanged(estateID, isFavourite)
    }

    override fun onEstateSelected(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        // The position is remembered before delegating so that onActivityResult can update the
        // same row.
        openedEstatePosition = adapterPosition
        mPresenter.openEstateDetails(estate, adapterPosition, ivEstate)
    }

    override fun newBuildingSelected(
        newBuildingGroup: NewBuildingsResponse.NewBuilding,
        adapterPosition: Int,
        ivEstate: ImageView
    ) {
        mPresenter.openEstatesFor(newBuildingGroup, adapterPosition, ivEstate)
    }

    // ================================================================================
    // Interface Methods: [OnRefreshListener]
    // ================================================================================

    override fun onRefresh() {
        mPresenter.refreshEstates()
    }

    // ================================================================================
    // Interface Methods: [HomeMoreContract.View]
    // ================================================================================

    override fun showEstates(estateList: List<Estate>, totalEstates: Int) {
        // The pull-to-refresh spinner is stopped and the list is shown, whether this page came
        // from a refresh or from paging.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            false
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults)?.visibility = View.VISIBLE

        // The total is set before the items are added so that getCanLoadMore sees the new count.
        adapterEstatePaging?.totalRecords = totalEstates
        adapterEstatePaging?.add(estateList)
        // A successful page clears any earlier failure, so getShouldShowError turns false again.
        networkError = null
    }

    override fun showNewBuildings(
        newBuildings: ArrayList<NewBuildingsResponse.NewBuilding>,
        total: Int
    ) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            false
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults)?.visibility = View.VISIBLE

        // This mirrors showEstates for the new-buildings adapter.
        adapterNewBuildingsPaging?.totalRecords = total
        adapterNewBuildingsPaging?.add(newBuildings)
        networkError = null
    }

    override fun showErrorResults(error: MyError) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            false
        // Only one adapter exists, so the null one yields false here. An empty list gets the
        // full-screen error, and clicking it retries the page load.
        if (adapterEstatePaging?.isEmpty() == true || adapterNewBuildingsPaging?.isEmpty() == true) {
            requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)?.showError(error)
            requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)
                ?.setListener(object :
                    MyErrorView.OnErrorListener {
                    override fun onErrorLayoutClick(): Boolean {
                        mPresenter.loadNextPageOfEstates()
                        return true
                    }
                })
        } else {
            // When items are present, the error is kept instead and the last row is rebound, so it
            // is redrawn while getShouldShowError reports true.
            networkError = error
            // itemCount - 1 is the last row. For example, with 21 rows row 20 is rebound.
            adapterEstatePaging?.notifyItemChanged(adapterEstatePaging!!.itemCount - 1)
            adapterNewBuildingsPaging?.notifyItemChanged(adapterNewBuildingsPaging!!.itemCount - 1)
        }
    }

    override fun hideErrorResults() {
        requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)?.hide()
    }

    /**
     * The full-screen loading state appears only while the list is empty, and later pages do not
     * trigger it.
     */
    override fun showLoading() {
        if (adapterNewBuildingsPaging?.items?.isEmpty() == true ||
            adapterEstatePaging?.items?.isEmpty() == true
        ) {
            requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)?.showLoadingState()
        }
    }

    /**
     * This shows the no-results message with the filters icon.
     */
    override fun showErrorNoResults() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =
            false
        requireView().findViewById<MyErrorView>(R.id.errorViewSearchResults)?.showError(
            R.drawable.ic_filters, getString(R.string.error_no_estates_result)
        )
    }

    override fun updateCurrentSortByText(sortBy: String) {
        // tvSortBy is looked up inside sortLayout rather than across the whole view.
        requireView().findViewById<View>(R.id.sortLayout)
            .findViewById<TextView>(R.id.tvSortBy).text = sortBy
    }

    /**
     * Both adapters are emptied. The one that was never created is skipped through the safe call.
     */
    override fun resetData() {
        adapterNewBuildingsPaging?.emptyList()
        adapterEstatePaging?.emptyList()
    }

    // ================================================================================
    // Private Methods
    // ================================================================================

    private fun initUI() {
        // The title is set first, and for some types this also hides sort through the presenter.
        initTitle()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(this)
        initRecyclerView()
        initOnClickListeners()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvSearchResults).layoutManager =
            LinearLayoutManager(context)

        // NEW_BUILDINGS lists building groups. NEW_BUILDINGS_RESULTS lists estates with favourites
        // turned off, and every other type uses the default estate adapter.
        if (typeOfEstate == HomeType.NEW_BUILDINGS) {
            adapterNewBuildingsPaging = NewBuildingsAdapter(this, this)
            requireView().findViewById<RecyclerView>(R.id.rvSearchResults).adapter =
                adapterNewBuildingsPaging
        } else {
            adapterEstatePaging = if (typeOfEstate == HomeType.NEW_BUILDINGS_RESULTS) {
                EstatePagingAdapter(this, this, enableFavourite = false)
            } else {
                EstatePagingAdapter(this, this)
            }
            requireView().findViewById<RecyclerView>(R.id.rvSearchResults).adapter =
                adapterEstatePaging

        }

    }

    /**
     * MOST_VIEWED, TOP_WEEK, PRESTIGE, WORTH_VISIT and NEW_BUILDINGS_RESULTS hide sorting.
     * NEW_BUILDINGS and STUDENTS keep it visible.
     */
    private fun initTitle() {
        when (typeOfEstate) {
            HomeType.NEW_BUILDINGS -> requireView().findViewById<TextView>(R.id.tvTitle)
                .setText(R.string.home_title_new_buildings)
            HomeType.MOST_VIEWED -> {
                hideSort()
                requireView().findViewById<TextView>(R.id.tvTitle).setText(R.string.most_viewed)
            }
            HomeType.TOP_WEEK -> {
                hideSort()
                requireView().findViewById<TextView>(R.id.tvTitle).setText(R.string.title_top_week)
            }
            HomeType.PRESTIGE -> {
                hideSort()
                requireView().findViewById<TextView>(R.id.tvTitle).setText(R.string.prestige)
            }
            HomeType.WORTH_VISIT -> {
                hideSort()
                requireView().findViewById<TextView>(R.id.tvTitle).setText(R.string.interesting)
            }
            HomeType.STUDENTS -> requireView().findViewById<TextView>(R.id.tvTitle)
                .setText(R.string.home_title_students)
            HomeType.NEW_BUILDINGS_RESULTS -> {
                hideSort()
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .setText(R.string.home_title_new_buildings)
            }
        }
    }

    /**
     * Back is handed to the host activity, and a tap on the sort row asks the presenter to open
     * its dialog.
     */
    private fun initOnClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<View>(R.id.sortLayout).setOnClickListener {
            mPresenter.openSortByDialog()
        }
    }

    /**
     * The presenter flag and the hidden sortLayout are changed together, so the sort state matches
     * what is shown.
     */
    private fun hideSort() {
        mPresenter.sortEnabled = false
        requireView().findViewById<View>(R.id.sortLayout).visibility = View.GONE
    }

}
