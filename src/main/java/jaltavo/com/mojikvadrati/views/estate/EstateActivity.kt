/*
 * Shows one real-estate listing as the passive view of a presenter. onCreate postpones the
 * shared-element enter transition, wires the toolbar and listeners, then asks the presenter to
 * load the screen. The presenter calls back into the show* and init* methods to fill the gallery,
 * summary, properties, contact block and ads. Only the Glide listener in showImageTransition
 * resumes the postponed transition, once the header image loads or fails. The app bar's collapse
 * state is kept in isCollapsed, reported to the presenter on each change, and passed along when
 * the favourite item is tapped.
 */
package jaltavo.com.mojikvadrati.views.estate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_estate_details.*
import jaltavo.com.mojikvadrati.MyApplication
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.NewBuildingsResponse
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.Agent
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstateDetailsData
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details.EstatePropertyItem
import jaltavo.com.mojikvadrati.helpers.AndroidVersion
import jaltavo.com.mojikvadrati.helpers.AppBarStateChangeListener
import jaltavo.com.mojikvadrati.helpers.ItemOffsetDecoration
import jaltavo.com.mojikvadrati.helpers.extensions.fadeOut
import jaltavo.com.mojikvadrati.helpers.extensions.getSpannedHtml
import jaltavo.com.mojikvadrati.libraries.gallery.activities.ImageGalleryActivity
import jaltavo.com.mojikvadrati.libraries.image_picker.gallery.interfaces.ImageThumbnailLoader
import jaltavo.com.mojikvadrati.views.BaseActivity
import jaltavo.com.mojikvadrati.views.estate.adapters.EstatePropertiesAdapter
import jaltavo.com.mojikvadrati.views.estate.enums.EnumOrientationType
import jaltavo.com.mojikvadrati.widgets.BottomSheetFragment
import jaltavo.com.mojikvadrati.widgets.BottomSheetItem
import jaltavo.com.mojikvadrati.widgets.MyErrorView
import jaltavo.com.mojikvadrati.widgets.SlidingImageAdapter

/**
 * Implements three roles: EstateContract.View for the presenter, ImageThumbnailLoader for the
 * image gallery screen, and MyErrorView.OnErrorListener so a tap on the error layout reloads the
 * screen.
 */
class EstateActivity : BaseActivity(), EstateContract.View, ImageThumbnailLoader, MyErrorView.OnErrorListener {

    /**
     * True while the app bar is collapsing or collapsed. Only showCollapsedAppbar sets it, and the
     * favourite menu action reads it.
     */
    private var isCollapsed: Boolean = false
    private lateinit var mPresenter: EstateContract.Presenter

    /**
     * Latches on the first page change, so loadMorePictures is requested at most once per activity
     * instance, however many pages are swiped.
     */
    private var requestForMoreImagesTriggered = false
    /**
     * Assigned in onCreate. The ad click handler in showAds and reportContactFirebaseAnalytics
     * both rely on onCreate having run first.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {

        /**
         * An intent from getIntent carries either ARG_ESTATE together with ARG_IS_MY_ESTATE, or
         * only ARG_NEW_BUILDING, depending on which overload built it.
         */
        const val ARG_ESTATE = "estate"
        const val ARG_IS_FAVOURITE = "isFavourite"
        const val ARG_NEW_BUILDING = "newBuilding"
        const val ARG_IS_MY_ESTATE = "myEstate"
        const val ACTIVITY_REQUEST_CODE_ESTATE_DETAILS = 102

        /**
         * Launch intent for an ordinary listing. isMyEstate defaults to false, so callers must
         * flag their own listings explicitly.
         */
        fun getIntent(context: Context, estate: Estate, isMyEstate: Boolean = false): Intent {
            val intentContact = Intent(context, EstateActivity::class.java)
            intentContact.putExtra(ARG_ESTATE, estate)
            intentContact.putExtra(ARG_IS_MY_ESTATE, isMyEstate)
            return intentContact
        }

        /**
         * New-building variant. It sets only ARG_NEW_BUILDING, so this intent carries no
         * ARG_IS_MY_ESTATE extra.
         */
        fun getIntent(context: Context, estate: NewBuildingsResponse.NewBuilding): Intent {
            val intentContact = Intent(context, EstateActivity::class.java)
            intentContact.putExtra(ARG_NEW_BUILDING, estate)
            return intentContact
        }

        /**
         * Builds the options bundle for a shared-element transition from ivEstate into this
         * screen, to be passed to startActivity alongside a getIntent intent.
         */
        fun getBundleTransition(activity: Activity, ivEstate: ImageView): Bundle? {

            // The !! throws if ivEstate has no transition name, so the caller's image view must
            // have one set before this is called.
            val transitionName = ViewCompat.getTransitionName(ivEstate)!!

            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                ivEstate,
                transitionName)

            return options.toBundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_estate_details)

        // Holds the enter animation until the header image is ready. Nothing in this class resumes
        // it except the Glide listener in showImageTransition.
        supportPostponeEnterTransition()

        // The presenter is created before initUI because the listeners wired there call it.
        // loadScreen runs last, after every view has been set up.
        mPresenter = EstatePresenter(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        initUI()

        mPresenter.loadScreen()
    }

    /**
     * Menu building is left entirely to the presenter, and its Boolean decides whether the menu is
     * displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return mPresenter.loadMenu(this, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow goes through the same presenter back handling as the system
            // back button.
            android.R.id.home -> {
                mPresenter.onBackPressed()
                true
            }
            R.id.favourite -> {
                // Passes the current app-bar collapse state and the tapped MenuItem, so the
                // presenter receives the item it acts on.
                mPresenter.favouriteEstateChanged(this, isCollapsed, item)
                true
            }
            R.id.remove -> {
                mPresenter.loadConfirmationDialog()
                true
            }
            R.id.share -> {
                mPresenter.shareEstate()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * super is not called, so finishing or navigating back is left entirely to the presenter.
     */
    override fun onBackPressed() {
        mPresenter.onBackPressed()
    }

    /**
     * Retry reruns the full loadScreen. Returning true reports the tap as handled.
     */
    override fun onErrorLayoutClick(): Boolean {
        mPresenter.loadScreen()
        return true
    }

    /**
     * Loads a square image of dimension by dimension pixels, center-cropped. An empty URL clears
     * the view instead of leaving an earlier image in it.
     */
    override fun loadImageThumbnail(iv: ImageView, imageUrl: String, dimension: Int) {
        if (imageUrl.isNotEmpty()) {
            Glide.with(iv.context).load(imageUrl).apply(RequestOptions().override(dimension,
                dimension).centerCrop()).into(iv)
        } else {
            iv.setImageDrawable(null)
        }
    }

    /**
     * Gives the pager a SlidingImageAdapter built from a mutable copy of images, plus the
     * already-shown previousImage and two callbacks. One callback handles a tap on a photo page,
     * the other a tap on an ad page.
     */
    override fun initGallery(images: List<String>, previousImage: Drawable) {
        viewPagerImages.adapter = SlidingImageAdapter(images.toMutableList(),
            previousImage,
            this,
            { position ->
                val adapterCount = viewPagerImages.adapter?.count
                if (adapterCount != null) {
                    // Sets the static loader to this activity before the presenter opens the
                    // gallery, so the gallery screen loads its thumbnails through
                    // loadImageThumbnail.
                    ImageGalleryActivity.imageThumbnailLoader = this
                    mPresenter.loadGallery(position)
                }
            },
            { content ->
                val firebaseAnalytics = FirebaseAnalytics.getInstance(baseContext)

                val params = bundleOf(FirebaseAnalytics.Param.ITEM_ID to content.id.toString(),
                    FirebaseAnalytics.Param.ITEM_NAME to content.eventNm,
                    FirebaseAnalytics.Param.ITEM_CATEGORY to "ads")

                firebaseAnalytics.logEvent("ad_clicked_gallery", params)

                // Opens the ad's URL with ACTION_VIEW, so whichever installed app handles that URI
                // receives it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content.url))
                startActivity(intent)
            })
        // The listener is attached only when there are more than four images. With 5 images, each
        // page change moves the indicator and the first one also requests more pictures. With 4
        // images, nothing in this class moves the indicator.
        if (images.size > 4) {
            viewPagerImages.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    indicator.selection = position
                    // The indicator follows every page; only the load request is gated by the
                    // latch.
                    if (requestForMoreImagesTriggered) return
                    requestForMoreImagesTriggered = true
                    mPresenter.loadMorePictures()
                }
            })
        }
        // Once the pager has its adapter, the overlay image used for the transition fades out,
        // revealing the pager beneath it.
        transitionImage.fadeOut(300)
    }

    /**
     * Shows the first photo's listPortal thumbnail. If the photo list is null or empty, or that
     * thumbnail is null, it falls back to R.drawable.no_photo and shows the top shadow. The value
     * is typed Any? because it holds either a URL or a resource id.
     */
    override fun showImageTransition(estate: Estate) {
        val thumbnailUrl: Any? = if (estate.photo?.getOrNull(0)?.thumbnail?.listPortal != null) {
            estate.photo?.first()?.thumbnail?.listPortal
        } else {
            topShadowView.visibility = View.VISIBLE
            R.drawable.no_photo
        }

        // dontAnimate turns off Glide's own fade, so it does not overlap the shared-element
        // animation.
        Glide.with(this).load(thumbnailUrl).apply(RequestOptions().centerCrop().dontAnimate()).listener(
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    // The transition is resumed on failure too, so the screen does not wait
                    // forever. Returning false lets Glide continue its default failure handling.
                    supportStartPostponedEnterTransition()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    supportStartPostponedEnterTransition()
                    // The loaded drawable is stored on the presenter as transitionedImage.
                    mPresenter.transitionedImage = resource
                    return false
                }
            }).into(transitionImage)
    }

    /**
     * Precondition: initGallery must already have set the adapter, otherwise this cast fails. The
     * same holds for addAdsToGallery.
     */
    override fun showMoreImages(images: ArrayList<String>) {
        (viewPagerImages.adapter as SlidingImageAdapter).add(images)
    }

    override fun addAdsToGallery(content: Data) {
        (viewPagerImages.adapter as SlidingImageAdapter).addAds(content)
    }

    override fun showSummary(locationText: String, estate: EstateDetailsData) {
        tvContactOptions.visibility = View.VISIBLE

        // The call button appears only when there is a primary number. showContact hides it again
        // when telPrimary is null.
        if (estate.agent?.telPrimary != null) {
            fabCall.visibility = View.VISIBLE
        }

        tvAddress.text = locationText
        // dataExposed is rendered from HTML; a null value sets null text.
        tvSummary.text = estate.dataExposed?.getSpannedHtml()

        tvPrice.text = estate.priceCorrectText
        tvPriceBottom.text = estate.priceCorrectText

        // Price per square meter is shown only for selling offers. INVISIBLE, unlike GONE, keeps
        // its layout space so the rows around it do not shift.
        if (estate.isOfferTypeSelling()) {
            tvPriceOnSquareMeter.text = getString(R.string.pricem2, estate.priceM2)
            tvPriceOnSquareMeter.visibility = View.VISIBLE
        } else {
            tvPriceOnSquareMeter.visibility = View.INVISIBLE
        }

        // A null description leaves the text view unchanged.
        estate.description?.let {
            tvDetailedDescription.text = it.getSpannedHtml()
        }
    }

    override fun showProperties(propertyList: List<EstatePropertyItem>) {
        llProperties.initItems(propertyList)
    }

    /**
     * Hides the list, its title and the divider line together, so no empty section remains.
     */
    override fun showNoProperties() {
        llProperties.visibility = View.GONE
        tvTitleProperties.visibility = View.GONE
        line5.visibility = View.GONE
    }

    override fun showGeneralInfo(estate: EstateDetailsData) {
        // Adds nothing when exposedSingle is null. The address row needs showAddress to equal the
        // string "1" exactly.
        if (estate.exposedSingle == null) return

        if (estate.showAddress == "1") {
            // Only the address row gets a click action, which asks the presenter to open the
            // location.
            llGeneralProperties.addItem(getString(R.string.address), estate.fullAddress) {
                mPresenter.openLocation()
            }
        }

        // The !! is covered by the null check above. Rows are added in list order, after the
        // optional address row.
        for (item in estate.exposedSingle!!) {
            llGeneralProperties.addItem(item.text, item.value)
        }
    }

    /**
     * Horizontal strip of header properties in linear orientation, spaced by ItemOffsetDecoration
     * with padding_grid.
     */
    override fun showExposedHeaderList(exposedList: List<EstatePropertyItem>) {
        val adapter = EstatePropertiesAdapter(exposedList.toMutableList(), EnumOrientationType.LINEAR)
        rvDescriptiveHeader.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvDescriptiveHeader.addItemDecoration(ItemOffsetDecoration(this, R.dimen.padding_grid))
        rvDescriptiveHeader.setHasFixedSize(true)
        rvDescriptiveHeader.adapter = adapter
    }

    override fun showNoHeaderList() {
        rvDescriptiveHeader.visibility = View.GONE
    }

    override fun showContact(agent: Agent) {
        if (agent.image != null) {
            // Loads through the application context as an 80 by 80 circle crop. With no image URL,
            // the view keeps whatever it had.
            Glide.with(MyApplication.appContext).load(agent.image).apply(RequestOptions().circleCrop().override(80, 80)).into(ivAgentImage)
        }
        tvAgentName.text = agent.fullName
        tvNameAgency.text = agent.agency?.companyName
        tvNameAgency.setOnClickListener {
        }
        tvEmailContact.text = agent.email
        tvEmailContact.setOnClickListener {
            mPresenter.sendMessage()
        }
        // Takes the first non-null number in the order primary, secondary, mobile. For example, a
        // null primary and a set secondary shows the secondary.
        val phoneNumber: String? = agent.telPrimary ?: agent.telSecondary ?: agent.telMobile
        if (phoneNumber != null) {
            tvPhoneContact.visibility = View.VISIBLE
            tvPhoneContact.text = phoneNumber
            tvPhoneContact.setOnClickListener {
                mPresenter.callAgent()
            }
        }
        // Hides the call button whenever telPrimary is null, even if the phone row above shows a
        // secondary or mobile number.
        if (agent.telPrimary == null) fabCall.hide()
    }

    /**
     * The error view is hidden before the message container and content appear.
     */
    override fun showContent() {
        errorView?.hide()
        containerMessage.visibility = View.VISIBLE
        content.visibility = View.VISIBLE
    }

    override fun showError(error: MyError) {
        errorView?.showError(error)
    }

    override fun showLoading() {
        errorView?.showLoadingState()
    }

    /**
     * Exposes this activity to the presenter.
     */
    override val viewActivity: AppCompatActivity get() = this

    /**
     * Builds the contact options from whichever agent fields are set. Each option logs its contact
     * type to analytics before calling the presenter. For example, an agent with only an email
     * gets a single email option.
     */
    override fun showBottomSheet(agent: Agent) {

        val items = arrayListOf<BottomSheetItem>()

        if (agent.telPrimary != null || agent.telSecondary != null || agent.telMobile !== null) {
            items.add(
                BottomSheetItem(this@EstateActivity,
                    R.drawable.ic_phone,
                    getString(R.string.bottom_sheet_call),
                    object : BottomSheetItem.OnBottomSheetListener {
                        override fun onClick() {
                            reportContactFirebaseAnalytics("telPrimary")
                            mPresenter.callAgent()
                        }
                    }))
        }

        if (agent.telPrimary != null || agent.telSecondary != null || agent.telMobile !== null) {
            items.add(
                BottomSheetItem(this@EstateActivity,
                    R.drawable.ic_sms,
                    getString(R.string.bottom_sheet_sms),
                    object : BottomSheetItem.OnBottomSheetListener {
                        override fun onClick() {
                            reportContactFirebaseAnalytics("sms")
                            mPresenter.sendSMS()
                        }
                    }))
        }

        if (agent.facebookId != null) {
            items.add(
                BottomSheetItem(this@EstateActivity,
                    R.drawable.ic_sms,
                    getString(R.string.bottom_sheet_facebook),
                    object : BottomSheetItem.OnBottomSheetListener {
                        override fun onClick() {
                            reportContactFirebaseAnalytics("messenger")
                            mPresenter.sendMessenger()
                        }
                    }))
        }

        if (agent.viber != null) {
            items.add(
                BottomSheetItem(this@EstateActivity,
                    R.drawable.ic_sms,
                    getString(R.string.bottom_sheet_viber),
                    object : BottomSheetItem.OnBottomSheetListener {
                        override fun onClick() {
                            reportContactFirebaseAnalytics("viber")
                            mPresenter.sendViber()
                        }
                    }))
        }

        if (agent.email != null) {
            items.add(
                BottomSheetItem(this@EstateActivity,
                    R.drawable.ic_email,
                    getString(R.string.bottom_sheet_email),
                    object : BottomSheetItem.OnBottomSheetListener {
                        override fun onClick() {
                            reportContactFirebaseAnalytics("email")
                            mPresenter.sendMessage()
                        }
                    }))
        }

        // The website option is added only when no other option was added.
        if (items.size == 0) {
            items.add(
                BottomSheetItem(this@EstateActivity,
                    R.drawable.ic_web,
                    getString(R.string.bottom_sheet_web),
                    object : BottomSheetItem.OnBottomSheetListener {
                        override fun onClick() {
                            reportContactFirebaseAnalytics("website")
                            mPresenter.openWebsite()
                        }
                    }))
        }


        // Shown without a tag, through the activity's fragment manager.
        val bottomSheetFragment = BottomSheetFragment.newInstance(items)
        bottomSheetFragment.show(supportFragmentManager, null)

    }

    /**
     * Loads the banner image and wires a tap to log ad_clicked with the ad's id, name and ads
     * category, then open its URL.
     */
    override fun showAds(content: Data) {
        Glide.with(this).load(content.image).into(adsImageView)

        adsImageView.setOnClickListener {
            val params = bundleOf(FirebaseAnalytics.Param.ITEM_ID to content.id.toString(),
                FirebaseAnalytics.Param.ITEM_NAME to content.eventNm,
                FirebaseAnalytics.Param.ITEM_CATEGORY to "ads")

            firebaseAnalytics.logEvent("ad_clicked", params)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content.url))
            startActivity(intent)
        }
    }

    /**
     * Order: toolbar, then click listeners, then the app-bar offset listener.
     */
    private fun initUI() {
        initToolbar()
        initOnClickListeners()
        initOnSwipeListener()
    }

    private fun initToolbar() {
        // The title is cleared so the toolbar shows no text. The up arrow it enables arrives as
        // android.R.id.home in onOptionsItemSelected.
        toolbar.title = ""

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun initOnClickListeners() {

        errorView.setListener(this)

        fabCall.setOnClickListener {
            mPresenter.callAgent()
        }

        tvContactOptions.setOnClickListener {
            mPresenter.loadBottomSheet()
        }


        tvDetailedDescription.setOnClickListener {
            hideOrShowReadMore()
        }

        btnReadMore.setOnClickListener {
            hideOrShowReadMore()
        }
    }

    /**
     * Called by the app-bar offset listener. When collapsed it darkens the status-bar icons and
     * tints the navigation icon dark gray; otherwise it resets the status bar and tints it white.
     * Each call also notifies the presenter with the app bar's context.
     */
    fun showCollapsedAppbar(shouldShow: Boolean) {
        isCollapsed = shouldShow
        if (shouldShow) {
            changeStatusBarIconsToBlack()
            toolbar.navigationIcon?.setColorFilter(ContextCompat.getColor(baseContext,
                R.color.dark_gray),
                PorterDuff.Mode.SRC_ATOP)
            mPresenter.appBarCollapsed(appbar.context)

        } else {
            resetStatusBar()
            toolbar.navigationIcon?.setColorFilter(ContextCompat.getColor(baseContext,
                R.color.white),
                PorterDuff.Mode.SRC_ATOP)
            mPresenter.appBarExpanded(appbar.context)
        }
    }

    private fun resetStatusBar() {
        // Setting 0 clears every system UI flag on the decor view, not only the light-status-bar
        // flag.
        window.decorView.systemUiVisibility = 0
    }

    private fun changeStatusBarIconsToBlack() {
        var flags = window.decorView.systemUiVisibility
        // The light status bar flag is added only when AndroidVersion.isMarshmallow() holds,
        // because the flag exists only from API 23. Other flags already set are kept.
        if (AndroidVersion.isMarshmallow()) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }


    private fun initOnSwipeListener() {
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // COLLAPSING counts as collapsed, and IDLE counts as expanded.
                if (state == State.COLLAPSING || state == State.COLLAPSED) {
                    showCollapsedAppbar(true)
                } else if (state == State.IDLE || state == State.EXPANDED) {
                    showCollapsedAppbar(false)
                }
            }
        })
    }

    private fun hideOrShowReadMore() {
        tvDetailedDescription.expandOrCollapse()
        // The read-more button stays visible only while the description is still trimmed after the
        // toggle.
        btnReadMore.visibility = if (tvDetailedDescription.trim) View.VISIBLE else View.GONE
    }

    /**
     * Logs a clicked_contact event whose type_contact parameter names the chosen channel.
     */
    private fun reportContactFirebaseAnalytics(typeContact: String) {
        val params = Bundle()
        params.putString("type_contact", typeContact)
        firebaseAnalytics.logEvent("clicked_contact", params)
    }
}
