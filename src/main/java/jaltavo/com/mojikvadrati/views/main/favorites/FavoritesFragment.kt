/*
 * Shows the user's favourite estates in a paged, pull-to-refresh list, with the work split between
 * this fragment and a presenter. onViewCreated creates the presenter and the adapter before
 * onResume asks for the first load. The presenter answers through showEstates, showError,
 * showLoading and emptyAdapter. The adapter calls back through loadNextPage, getCanLoadMore and
 * getShouldShowError. The adapter's item count and totalRecords decide whether another page is
 * requested, and networkError records a failure that happened after some items were already shown.
 */
package jaltavo.com.mojikvadrati.views.main.favorites

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.helpers.pagination.BasePagingAdapter
import jaltavo.com.mojikvadrati.views.main.adapters.EstatePagingAdapter
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener
import jaltavo.com.mojikvadrati.widgets.MyErrorView

class FavoritesFragment : Fragment(),
    FavouriteContract.View, BasePagingAdapter.PagingInterface,OnEstateListener {


    /**
     * Set only when a load fails while the list already has items, and cleared by the next
     * successful showEstates.
     */
    private var networkError: MyError? = null
    /**
     * Both lateinit fields are assigned in onViewCreated, so any callback that reaches them
     * earlier throws.
     */
    private lateinit var mPresenter: FavouriteContract.Presenter
    private lateinit var adapterEstatePaging: EstatePagingAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_favorites, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = FavouritePresenter(this)
        initUI()

    }

    override fun onResume() {
        super.onResume()
        // Runs again on every resume, so the favourites are reloaded each time the fragment
        // returns to the screen.
        mPresenter.loadFavouriteEstates()
    }

    override fun getShouldShowError(): Boolean = networkError != null

    override fun loadNextPage() {
        if(getCanLoadMore()){
            mPresenter.loadNextPageOfEstates()
        }
    }

    /**
     * For example, 20 loaded items of 45 total gives true, 45 of 45 gives false, and after
     * emptyList both are 0, giving false.
     */
    override fun getCanLoadMore(): Boolean {
        val size = adapterEstatePaging.items.size
        return size < adapterEstatePaging.totalRecords
    }

    override fun onAdClick(content: Data) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.logEvent("ad_clicked") {
            param(FirebaseAnalytics.Param.ITEM_ID, content.id.toString())
            param(FirebaseAnalytics.Param.ITEM_NAME, content.eventNm!!)
            param(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads")
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content.url))
        startActivity(intent)
    }

    override fun onFavouriteClick(estateID: String, isFavourite: Boolean) {
        mPresenter.addToFavourite(estateID,isFavourite)
    }

    override fun onEstateSelected(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        mPresenter.openEstateDetail(estate, adapterPosition, ivEstate)
    }

    override fun getViewFragment(): Fragment = this

    /**
     * totalRecords is set before add, so the paging check already sees the new total when the list
     * grows; add appends the page to what is already shown.
     */
    override fun showEstates(estateList: List<Estate>, totalEstates: Int) {
        requireView().findViewById<RecyclerView>(R.id.rvFavouriteEstates)?.visibility = View.VISIBLE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        adapterEstatePaging.totalRecords = totalEstates
        adapterEstatePaging.add(estateList)
        networkError = null
    }

    override fun showError(error: MyError) {
       requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
       // With nothing on screen, the full-screen error view is shown, and tapping it retries the
       // page load; otherwise the visible items stay.
       if(adapterEstatePaging.isEmpty()) {
            requireView().findViewById<MyErrorView>(R.id.errorViewFavourites)?.showError(error)
           requireView().findViewById<MyErrorView>(R.id.errorViewFavourites)?.setListener(object :
               MyErrorView.OnErrorListener {
               override fun onErrorLayoutClick(): Boolean {
                   mPresenter.loadNextPageOfEstates()
                   return true
               }

           })
        } else {
            networkError = error
           // Redraws the last row so the adapter can read the stored error through
           // getShouldShowError.
           adapterEstatePaging.notifyItemChanged(adapterEstatePaging.itemCount - 1)
        }
    }

    override fun hideError() {
        requireView().findViewById<MyErrorView>(R.id.errorViewFavourites)?.hide()

    }

    override fun showLoading() {
       // The full-screen loading state is used only for the first page; later pages show nothing
       // from here.
       if(adapterEstatePaging.items.isEmpty()) {
            requireView().findViewById<MyErrorView>(R.id.errorViewFavourites)?.showLoadingState()
        }
    }

    override fun emptyAdapter() {
        adapterEstatePaging.emptyList()
    }

    private fun initUI(){
        // The fragment serves as both the paging callback and the row click listener.
        adapterEstatePaging = EstatePagingAdapter(this,this)
        requireView().findViewById<RecyclerView>(R.id.rvFavouriteEstates).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvFavouriteEstates).adapter = adapterEstatePaging
        // Pull-to-refresh repeats the full load, and showEstates or showError stops the spinner.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            mPresenter.loadFavouriteEstates()
        }
    }



}
