/*
 * Runs the form for adding a new estate: clicks are forwarded to an EstateAddNewContract
 * presenter, and the presenter calls back into the view methods here to show the chosen type,
 * region, city, street, floor, extras and images. The data being built lives on the hosting
 * EstateAddNewActivity's newEstate object, which the presenter gets when it is created and which
 * image picker results write into. Listeners are attached in initUI before the presenter exists,
 * which works because they read mPresenter only when clicked. Each selection screen is opened
 * through the activity's showSelectOptionFragment, and onResume asks the presenter to redraw the
 * form.
 */
package jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.general.adapters.MyRealmCheckBoxAdapter
import jaltavo.com.mojikvadrati.helpers.ItemOffsetDecoration
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Config
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image
import jaltavo.com.mojikvadrati.libraries.image_picker.ui.imagepicker.ImagePicker
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.EstateAddNewActivity
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main.adapter.OnImageRemoveListener
import jaltavo.com.mojikvadrati.views.main.myEstates.addNewEstate.main.adapter.SelectedImagesAdapter

class EstateAddNewFragment : Fragment(), EstateAddNewContract.View, OnImageRemoveListener {

    /**
     * Cast on first use, so this fragment can only run inside EstateAddNewActivity; any other host
     * makes the first access throw ClassCastException.
     */
    private val newEstateActivity by lazy { activity as EstateAddNewActivity }
    private lateinit var adapterSelectedImages: SelectedImagesAdapter
    private lateinit var mPresenter: EstateAddNewContract.Presenter

    /**
     * Offer kind passed to tryToSave: 1 for buy, 2 for rent, as set by the typeOfferSwitch
     * listener; it stays 1 until the user changes the radio group.
     */
    var offerType = 1

    companion object {
        /**
         * Creates the fragment with no arguments; the apply block sets nothing.
         */
        fun getInstance() = EstateAddNewFragment().apply {
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 100 is the request code given to the image picker in showScreenSelectImages; cancelled
        // results and other requests skip this block but still reach super.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val images: MutableList<Image>? = data.getParcelableArrayListExtra<Image>(Config.EXTRA_IMAGES)?.toMutableList()
            if (images != null) {
                // Assigning replaces the whole selection, because the picker was started with the
                // current images preselected and returns the full list. This has to come before
                // loadSelectedImages, since showImages builds its adapter from
                // newEstate.selectedImages rather than from its argument.
                newEstateActivity.newEstate.selectedImages = images
                newEstateActivity.uploadImages()
                mPresenter.loadSelectedImages(images)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_estate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()

        // Created after initUI, so the view already exists for the presenter's callbacks; passing
        // the activity's newEstate lets choices made on other screens end up in the same object.
        mPresenter = EstateAddNewPresenter(newEstateActivity.newEstate, this, RealmHelper.instance)

        // set main extras list
        mPresenter.setExtrasList()

        mPresenter.restoreExtrasList()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the presenter can redraw chosen values whenever this fragment
        // comes back to the foreground.
        mPresenter.restoreUI()
    }

    /**
     * Removal is left to the adapter, which holds the same newEstate.selectedImages list it was
     * built with in showImages.
     */
    override fun onImageRemove(image: Image, position: Int?) {
        adapterSelectedImages.remove(image, position)
    }


    /*
     *  interface methods
     */
    override fun getViewFragment() = this

    override fun uploadImages() {
        newEstateActivity.uploadImages()
    }

    override fun showType(text: String) {
        // view!! throws if the presenter calls this after the view is destroyed; this holds for
        // every view method here. Showing a type also reveals the subtype picker, which
        // hideSubType hides again.
        view!!.findViewById<TextView>(R.id.tvTypeEstate).text = text

        // show views
        view!!.findViewById<ConstraintLayout>(R.id.containerSelectSubTypes).visibility = View.VISIBLE
    }

    override fun showScreenSelectType() {
        newEstateActivity.showSelectOptionFragment(EnumSearchType.PROPERTY_TYPE)
    }

    override fun showSubType(text: String) {
        view!!.findViewById<TextView>(R.id.tvSubTypeEstate).text = text
    }

    override fun hideSubType() {
        view!!.findViewById<ConstraintLayout>(R.id.containerSelectSubTypes).visibility = View.GONE
    }

    override fun showScreenSelectSubtype() {
        newEstateActivity.showSelectOptionFragment((EnumSearchType.PROPERTY_SUB_TYPE))
    }

    override fun showRegion(text: String) {
        view!!.findViewById<TextView>(R.id.tvRegion).text = text

        // show views
        view!!.findViewById<ConstraintLayout>(R.id.containerSelectCity).visibility = View.VISIBLE
        // A new region hides the street picker until a city is chosen again, because showCity is
        // what makes the street row visible, giving the cascade region, then city, then street.
        view!!.findViewById<ConstraintLayout>(R.id.containerSelectStreet).visibility = View.GONE
    }

    override fun showScreenSelectRegion() {
        newEstateActivity.showSelectOptionFragment((EnumSearchType.REGION))
    }

    override fun showCity(text: String) {
        view!!.findViewById<TextView>(R.id.tvCity).text = text

        // show views
        view!!.findViewById<ConstraintLayout>(R.id.containerSelectStreet).visibility = View.VISIBLE
    }

    override fun hideCity() {
        view!!.findViewById<ConstraintLayout>(R.id.containerSelectCity).visibility = View.GONE
    }

    override fun showScreenSelectCity() {
        newEstateActivity.showSelectOptionFragment(EnumSearchType.CITY)
    }

    override fun showStreet(text: String) {
        view!!.findViewById<TextView>(R.id.tvStreet).text = text
    }

    override fun hideStreet() {
        view!!.findViewById<ConstraintLayout>(R.id.containerSelectStreet).visibility = View.GONE
    }

    override fun showScreenSelectStreet() {
        newEstateActivity.showSelectOptionFragment(EnumSearchType.STREET)
    }

    override fun showExtras(extrasList: List<RealmCriteria>, listener: MyRealmCheckBoxAdapter.OnListChangedListener, selectedExtraList: MutableList<RealmCriteria>) {
        view!!.findViewById<RecyclerView>(R.id.rvExtras).apply {
            // A fresh adapter on every call: the extras are copied into a new mutable list, while
            // selectedExtraList is passed as it is and the listener reports checkbox changes.
            adapter =  MyRealmCheckBoxAdapter(extrasList.toMutableList(), listener, selectedExtraList)
        }
    }

    override fun showFloor(text: String) {
        view!!.findViewById<TextView>(R.id.tvFloor).text = text
    }

    override fun showScreenSelectFloor() {
        newEstateActivity.showSelectOptionFragment(EnumSearchType.FLOOR)
    }

    override fun showScreenSelectImages(selectedImages: MutableList<Image>) {
        // The picker takes colours as strings, so each resolved ARGB int becomes "#" plus its hex
        // digits; an opaque 0xFF112233 gives "#ff112233".
        val colorWhite = "#" + Integer.toHexString(ContextCompat.getColor(requireContext(), R.color.white))
        val colorBlack = "#" + Integer.toHexString(ContextCompat.getColor(requireContext(), R.color.black))
        val colorControlActivated = "#" + Integer.toHexString(ContextCompat.getColor(requireContext(), R.color.colorAccentPrimary))

        // open image picker activity
        ImagePicker.with(this)
            .setToolbarColor(colorWhite)
            .setStatusBarColor(colorWhite)
            .setToolbarTextColor(colorBlack)
            .setToolbarIconColor(colorBlack)
            .setProgressBarColor(colorControlActivated)
            .setBackgroundColor(colorWhite)
            .setCameraOnly(false)               // camera mode
            .setMultipleMode(true)              // select multiple images or single image
            .setFolderMode(true)                // folder mode (false mean we will have simple images view)
            .setShowCamera(false)
            .setFolderTitle(getString(R.string.choose_images))
            .setDoneTitle(getString(R.string.done))
            .setLimitMessage(getString(R.string.error_max_images))
            .setMaxSize(10)
            .setAlwaysShowDoneButton(true)
            .setRequestCode(100)
            .setKeepScreenOn(true)
            .setSelectedImages(ArrayList(selectedImages))
            .start()
    }

    /**
     * The grid is built from newEstate.selectedImages, the list onActivityResult stored, and
     * adapterSelectedImages is replaced each time so onImageRemove works on the current adapter.
     */
    override fun showImages(images: MutableList<Image>) {
        // set adapter
        adapterSelectedImages = SelectedImagesAdapter(newEstateActivity.newEstate.selectedImages, this)
        view!!.findViewById<RecyclerView>(R.id.rvSelectedImages)?.adapter = adapterSelectedImages
    }

    override fun closeView() {
        // Closing is left to the activity's back handling rather than popping this fragment
        // directly.
        newEstateActivity.onBackPressed()
    }

    override fun showMessage(message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun showScreenSaveEstate() {
        newEstateActivity.showSaveEstate()
    }


    /*
     *  Other methods
     */
    private fun initUI() {
        // Both steps look views up with view!!, so they may only run from onViewCreated or later.
        initRecyclerViews()
        initOnClickListeners()
    }

    private fun initRecyclerViews() {
        view!!.findViewById<RecyclerView>(R.id.rvExtras).apply {
            layoutManager = LinearLayoutManager(this@EstateAddNewFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        // Turning off nested scrolling leaves scrolling of the extras list to the surrounding
        // layout.
        ViewCompat.setNestedScrollingEnabled(view!!.findViewById<RecyclerView>(R.id.rvExtras), false)

        view!!.findViewById<RecyclerView>(R.id.rvSelectedImages).apply {
            // Selected images are shown two per row.
            layoutManager = GridLayoutManager(this@EstateAddNewFragment.context, 2)
        }
        view!!.findViewById<RecyclerView>(R.id.rvSelectedImages).apply {
            // The decoration is added on each onViewCreated; a recreated view brings a new
            // RecyclerView, so offsets do not stack.
            addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.padding_grid))
        }
    }


    private fun initOnClickListeners() {
        view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Closing asks for confirmation first instead of leaving at once.
            newEstateActivity.showDialogAreYouSure()
        }

        view!!.findViewById<ImageView>(R.id.ivAddImages).setOnClickListener {
            // Same action as containerForClickSelectImages below; both let the presenter open the
            // picker with the current selection.
            mPresenter.openScreenSelectImages()
        }

        // CONTAINER FOR CLICK TYPE
        view!!.findViewById<ConstraintLayout>(R.id.dummyClickableType).setOnClickListener {
            mPresenter.openScreenSelectType()
        }

        // POSSIBLE SUBTYPE CONTAINER FOR CLICK (HOUSE, APARTMENT ...)
        view!!.findViewById<ConstraintLayout>(R.id.containerForClickSubTypeEstate).setOnClickListener {
            mPresenter.openScreenSelectSubType()
        }

        // CONTAINER FOR CLICK REGION
        view!!.findViewById<ConstraintLayout>(R.id.dummyClickableRegion).setOnClickListener {
            mPresenter.openScreenSelectRegion()
        }

        // CITY CONTAINER FOR CLICK (LJUBLJANA, MARIBOR ...)
        view!!.findViewById<ConstraintLayout>(R.id.containerForClickCity).setOnClickListener {
            mPresenter.openScreenSelectCity()
        }

        // STREET CONTAINER FOR CLICK (LJUBLJANA MESTO, BTC, TRNOVO ...)
        view!!.findViewById<ConstraintLayout>(R.id.containerForClickStreet).setOnClickListener {
            mPresenter.openScreenSelectStreet()
        }

        // Only offerBuy and offerRent change offerType; any other checked id leaves the previous
        // value in place.
        view!!.findViewById<RadioGroup>(R.id.typeOfferSwitch)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.offerBuy -> offerType = 1
                    R.id.offerRent -> offerType = 2
                }
            }

        // FLOOR CONTAINER FOR CLICK ( PRITLIČJE, NIZKO ...)
        view!!.findViewById<ConstraintLayout>(R.id.containerForClickFloor).setOnClickListener {
            mPresenter.openScreenSelectFloor()
        }

        view!!.findViewById<ConstraintLayout>(R.id.containerForClickSelectImages).setOnClickListener {
            mPresenter.openScreenSelectImages()
        }

        view!!.findViewById<TextView>(R.id.tvShowResults).setOnClickListener {
            // The EditText views themselves are passed, so the presenter reads their text at save
            // time together with the current offerType.
            mPresenter.tryToSave(
                offerType,
                view!!.findViewById<EditText>(R.id.etAddress),
                view!!.findViewById<EditText>(R.id.etZipCode),
                view!!.findViewById<EditText>(R.id.etSize),
                view!!.findViewById<EditText>(R.id.etPrice),
                view!!.findViewById<EditText>(R.id.etYearBuilt),
                view!!.findViewById<EditText>(R.id.etDescription),
                view!!.findViewById<EditText>(R.id.etEmail),
                view!!.findViewById<EditText>(R.id.etPhoneNumber),

            )
        }
    }
}
