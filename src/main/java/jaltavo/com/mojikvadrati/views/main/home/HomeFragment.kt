/*
 * Drives the home screen: several horizontal carousels of estates and new-building groups, an ad
 * banner and a prompt asking the user to enable notifications. Once the layout is inflated,
 * onViewCreated creates the presenter and initUI sets up snapping, click handlers and the prompt,
 * then asks the presenter to load everything. Results come back through the HomeContract.View
 * overrides, which attach a fresh adapter to each RecyclerView, and loading and error states go
 * through evContainerEstates. The notification prompt sends the stored user ID and FCM token to
 * the server and records the outcome in UserPreferences.
 */
package jaltavo.com.mojikvadrati.views.main.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_home.*

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.user.UserTokenResponse
import jaltavo.com.mojikvadrati.data.preferences.UserPreferences
import jaltavo.com.mojikvadrati.helpers.RecyclerViewSnapHelper
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.UserClient
import jaltavo.com.mojikvadrati.views.main.MainActivity
import jaltavo.com.mojikvadrati.views.main.home.adapters.HomeEstateAdapter
import jaltavo.com.mojikvadrati.views.main.home.adapters.HomeNewBuildingsAdapter
import jaltavo.com.mojikvadrati.views.main.home.listeners.OnNewBuildingsGroupListener
import jaltavo.com.mojikvadrati.views.main.interfaces.OnEstateListener
import jaltavo.com.mojikvadrati.widgets.MyErrorView

/**
 * The fragment implements the adapter, error-view and view-contract listener interfaces itself, so
 * it passes this wherever a callback is needed.
 */
class HomeFragment : Fragment(), HomeContract.View, OnNewBuildingsGroupListener, MyErrorView.OnErrorListener,
    OnEstateListener {

    override val viewFragment: Fragment
        get() = this

    /**
     * Created on first use, and shared by the prompt check and the token upload so both read and
     * write the same preference store.
     */
    private val userPreferences: UserPreferences by lazy {
        UserPreferences()
    }

    private val userClient: UserClient by lazy {
        UserClient()
    }

    //MVP
    private lateinit var mPresenter: HomeContract.Presenter

    /**
     * Must run only after the view exists, because the synthetic view references are null before
     * then, and after mPresenter is assigned, because the last step calls it. Click handlers are
     * wired before loading starts, so a retry tap works even when the first load fails.
     */
    private fun initUI() {
        initSnapItems()
        initOnClickListener()
        initShowNotificationViewIfNeeded()
        mPresenter.loadHomeScreenEstates()
    }

    private fun initSnapItems() {
        // Each RecyclerView gets its own helper instance, since a snap helper attaches to a single
        // RecyclerView.
        RecyclerViewSnapHelper().attachToRecyclerView(rvForMe)
        RecyclerViewSnapHelper().attachToRecyclerView(rvTopWeek)
        RecyclerViewSnapHelper().attachToRecyclerView(rvWorthVisit)
        RecyclerViewSnapHelper().attachToRecyclerView(rvMostViewed)
        RecyclerViewSnapHelper().attachToRecyclerView(rvPrestige)
        RecyclerViewSnapHelper().attachToRecyclerView(rvStudents)
        RecyclerViewSnapHelper().attachToRecyclerView(rvNewBuildings)
    }

    private fun initOnClickListener() {
        //Search
        ivSearch.setOnClickListener {
            // Every "more" button and the search icon only forward to the presenter, except For
            // Me, which switches the tab on MainActivity directly.
            mPresenter.loadSearch()
        }

        //View All
        btnTopForMeMore.setOnClickListener {
            (activity as MainActivity).manuallySwitchForMe()
        }
        btnTopWeekMore.setOnClickListener {
            mPresenter.loadMoreTopWeek()
        }
        btnMostViewedMore.setOnClickListener {
            mPresenter.loadMoreMostViewed()
        }
        btnStudents.setOnClickListener {
            mPresenter.loadMoreStudents()
        }
        btnPrestigeMore.setOnClickListener {
            mPresenter.loadMorePrestige()
        }
        btnWorthVisitMore.setOnClickListener {
            mPresenter.loadMoreWorthVisit()
        }
        btnNewBuildingsMore.setOnClickListener {
            mPresenter.loadMoreNewBuildings()
        }

        //Error handling for empty states and failure
        evContainerEstates.setListener(this)

        //Notifications ask view
        notificationAskView.onEnableNotificationsListener = { enabled ->
            notificationAskView?.visibility = View.GONE
            if (enabled) {
                // The prompt hides whichever option was picked, but the token is sent only on
                // enable. The preference is set by the server callback, not here.
                sendTokenToServer(userPreferences.userID, userPreferences.fcmToken)
            }
        }
    }

    private fun initShowNotificationViewIfNeeded() {
        // The prompt shows while the stored flag is false. For example, after a failed token
        // upload sets it to false, the prompt appears again the next time the view is created.
        notificationAskView?.visibility = if (userPreferences.notificationsEnabled) View.GONE else View.VISIBLE
    }

    private fun sendTokenToServer(userID: String, token: String) {
        userClient.sendNewToken(this, userID, token, object : NetworkHandlers.UserTokenHandler {
            override fun onLoaded(response: UserTokenResponse) {
                // The flag records whether the server accepted the token, not just the user's
                // choice.
                userPreferences.notificationsEnabled = true
            }

            override fun onFailure(error: MyError) {
                userPreferences.notificationsEnabled = false
                Toast.makeText(context, R.string.settings_error_something_went_wrong, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Delegates to the inherited implementation without adding anything.
     */
    override fun showToast(s: String) {
        super.showToast(s)
    }

    override fun showLoadingEstates() {
        evContainerEstates?.showLoadingState()
    }

    override fun hideLoadingEstates() {
        // Reveals the estate container and hides the loading or error overlay in the same step, so
        // the two are never shown together.
        containerEstates?.visibility = View.VISIBLE
        evContainerEstates?.hide()
    }

    //ESTATES
    override fun showEstatesForMe(listOfEstates: ArrayList<Estate>) {
        // Each show method builds a new layout manager and adapter instead of updating the old
        // one, so a reload replaces the whole carousel. The safe calls skip the update if the view
        // is already gone when results arrive.
        rvForMe?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvForMe?.adapter = HomeEstateAdapter(listOfEstates, this)
        rvForMe?.visibility = View.VISIBLE
        // showEstatesForMe and showErrorForMeNothingAddedYet toggle this same pair of views in
        // opposite directions.
        tvErrorNoForMeAdded?.visibility = View.GONE
    }

    override fun showEstatesTopWeek(listOfEstates: ArrayList<Estate>) {
        rvTopWeek?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvTopWeek?.adapter = HomeEstateAdapter(listOfEstates, this)
    }

    override fun showEstatesPrestige(listOfEstates: ArrayList<Estate>) {
        rvPrestige?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvPrestige?.adapter = HomeEstateAdapter(listOfEstates, this)
    }

    override fun showEstatesInteresting(listOfEstates: ArrayList<Estate>) {
        rvWorthVisit?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvWorthVisit?.adapter = HomeEstateAdapter(listOfEstates, this)
    }

    override fun showEstatesMostViewed(listOfEstates: ArrayList<Estate>) {
        rvMostViewed?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvMostViewed?.adapter = HomeEstateAdapter(listOfEstates, this)
    }

    override fun showEstatesNewBuildings(listOfEstates: ArrayList<NewBuildingsResponse.NewBuilding>) {
        rvNewBuildings?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // New buildings use their own adapter, whose taps arrive in newBuildingSelected rather
        // than onEstateSelected.
        rvNewBuildings?.adapter = HomeNewBuildingsAdapter(listOfEstates, this)
    }

    override fun showEstatesStudents(listOfEstates: ArrayList<Estate>) {
        rvStudents?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvStudents?.adapter = HomeEstateAdapter(listOfEstates, this)
    }

    override fun newBuildingSelected(newBuildingGroup: NewBuildingsResponse.NewBuilding, adapterPosition: Int, ivEstate: ImageView) {
        // The adapter position is dropped. Only the group and its image view reach the presenter.
        mPresenter.loadNewBuilding(newBuildingGroup, ivEstate)
    }

    override fun showError(error: MyError) {
        evContainerEstates?.showError(error)
    }

    override fun showErrorForMeNothingAddedYet() {
        rvForMe?.visibility = View.GONE
        tvErrorNoForMeAdded?.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made on every view creation, so a recreated view starts with a fresh
        // presenter and reloads from scratch.
        mPresenter = HomePresenter(this)
        initUI()
    }

    override fun onAdClick(content: Data) {
        // Logs an "ad_clicked" analytics event with the ad's id, name and the fixed category
        // "ads", then opens the ad URL with an ACTION_VIEW intent.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        val builder = ParametersBuilder()
        builder.param("item_id", content.id.toString())
        builder.param("item_name", content.eventNm)
        builder.param("item_category", "ads")
        firebaseAnalytics.logEvent("ad_clicked", builder.bundle)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.url)))
    }

    override fun showAds(content: Data) {
        // Glide.with(this) ties the image request to the fragment's lifecycle.
        Glide
            .with(this)
            .load(content.image)
            .into(adsImageView)

        // The banner tap repeats the same logging and URL launch as onAdClick.
        adsImageView.setOnClickListener {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            val builder = ParametersBuilder()
            builder.param("item_id", content.id.toString())
            builder.param("item_name", content.eventNm)
            builder.param("item_category", "ads")
            firebaseAnalytics.logEvent("ad_clicked", builder.bundle)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.url)))
        }
    }

    override fun onFavouriteClick(estateID: String, isFavourite: Boolean) {
        mPresenter.favouriteEstateChanged(estateID, isFavourite)
    }

    override fun onEstateSelected(estate: Estate, adapterPosition: Int, ivEstate: ImageView) {
        mPresenter.openEstateDetails(estate, adapterPosition, ivEstate)
    }

    override fun onErrorLayoutClick(): Boolean {
        // Tapping the error layout retries the full home load, which reruns every carousel
        // request, not only the one that failed.
        mPresenter.loadHomeScreenEstates()
        return true
    }
}
