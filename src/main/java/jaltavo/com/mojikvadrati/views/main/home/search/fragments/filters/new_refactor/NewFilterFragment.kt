package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import io.realm.RealmObject

import kotlinx.android.synthetic.main.fragment_new_filter.*

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.MinMaxFloat
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.general.adapters.MyRealmCheckBoxAdapter
import jaltavo.com.mojikvadrati.helpers.MyDialogHelper
import jaltavo.com.mojikvadrati.views.main.home.search.adapters.SearchSelectedAdapter
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.widgets.MyDialog

/**
 * Main screen of the new-filter wizard. It edits the host NewFiltersActivity's currentFilters
 * through NewFiltersPresenter; the pickers it opens write into the same filters, and the view is
 * built again from them when a picker closes.
 */
class NewFilterFragment : Fragment(), NewFiltersContract.View {

    private lateinit var mPresenter: NewFiltersContract.Presenter
    private lateinit var adapterSelectedSubTypes: SearchSelectedAdapter
    private lateinit var adapterSelectedLocations: SearchSelectedAdapter

    /**
     * Only valid while the host activity is a NewFiltersActivity.
     */
    private val newFiltersActivity: NewFiltersActivity by lazy { activity as NewFiltersActivity }

    /**
     * Assigning a new dialog dismisses the one already shown, so at most one dialog is open at a
     * time.
     */
    private var alertDialog: MyDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    companion object {
        fun getInstance(): NewFilterFragment = NewFilterFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_new_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = NewFiltersPresenter(this, RealmHelper.instance, newFiltersActivity.currentFilters)
        rvSelectedSubtypes.layoutManager = LinearLayoutManager(context)
        rvSelectedLocations.layoutManager = LinearLayoutManager(context)
        rvExtras.layoutManager = LinearLayoutManager(context)
        // Checked before the listener is attached, so restoring the offer does not count as a change.
        if (newFiltersActivity.currentFilters.offerType == 2) typeOfferSwitch.check(R.id.offerRent)
        mPresenter.initUI()
        initOnClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open dialog so it does not outlive the fragment.
        alertDialog?.dismiss()
    }

    // region CONTRACT VIEW
    override fun getViewFragment(): Fragment = this

    override fun showType(text: String) {
        tvTypeEstate.text = text
    }

    /**
     * The chips adapter holds the filters' own list, so it is redrawn whenever the list changed.
     */
    override fun showAddedSubTypes(shouldShow: Boolean) {
        rvSelectedSubtypes.adapter?.notifyDataSetChanged()
        rvSelectedSubtypes.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * An empty text means the region itself is among the chosen locations.
     */
    override fun showRegion(text: String) {
        tvRegion.text = text.ifEmpty { getString(R.string.edit_filters_choosen_regions) }
    }

    override fun showAddedLocations(shouldShow: Boolean) {
        rvSelectedLocations.adapter?.notifyDataSetChanged()
        rvSelectedLocations.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showSaveFilter(shouldShow: Boolean) {
        tvSaveFilters.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showSelectSubTypes(shouldShow: Boolean) {
        containerSelectSubTypes.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showAddCurrentRegion(shouldShow: Boolean) {
        btnAddCurrentRegion.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showSelectPlaces(shouldShow: Boolean) {
        containerSelectCity.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Called after a subtype chip was removed. Removing the last one clears the type as well, so
     * the type picker starts over.
     */
    override fun showSelectSubtypesIfNeeded(item: RealmObject) {
        showAddedSubTypes(!adapterSelectedSubTypes.isEmpty())
        if (adapterSelectedSubTypes.isEmpty()) {
            newFiltersActivity.currentFilters.selectedType = null
            showSelectSubTypes(false)
            tvTypeEstate.text = getString(R.string.choose)
        }
    }

    /**
     * Called after a location chip was removed. Removing the last one clears the region as well,
     * returning the screen to "all regions".
     */
    override fun showSelectLocations(item: RealmObject?) {
        showAddedLocations(!adapterSelectedLocations.isEmpty())
        if (adapterSelectedLocations.isEmpty()) {
            mPresenter.resetRegion()
            showAddCurrentRegion(false)
            tvRegion.text = getString(R.string.all_regions)
        }
    }

    override fun initSelectedSubTypesAdapter(selectedTypes: MutableList<RealmCriteria>, listener: (RealmObject) -> Unit) {
        adapterSelectedSubTypes = SearchSelectedAdapter(selectedTypes, listener)
        rvSelectedSubtypes.adapter = adapterSelectedSubTypes
    }

    override fun initSelectedLocationsAdapter(locations: MutableList<RealmLocation>, listener: (RealmObject) -> Unit) {
        adapterSelectedLocations = SearchSelectedAdapter(locations, listener)
        rvSelectedLocations.adapter = adapterSelectedLocations
    }

    /**
     * The stored selection is applied after the range, and the listener is attached last, so
     * setting up a slider does not overwrite the filters.
     */
    override fun initSliderBuilt(selectedYearBuilt: RealmRange?, listener: (String, Float, Float) -> Unit) {
        with(sliderYearBuilt) {
            setRange(MinMaxFloat(MIN_YEAR, MAX_YEAR))
            steps = 1f
            setCurrentRange(selectedYearBuilt)
            onValueChangedListener = listener
        }
    }

    override fun initSliderPrice(selectedPrice: RealmRange?, listener: (String, start: Float, end: Float) -> Unit) {
        updateSliders(newFiltersActivity.currentFilters.offerType)
        with(sliderPrice) {
            setCurrentRange(selectedPrice)
            onValueChangedListener = listener
        }
    }

    override fun initSliderSize(selectedSize: RealmRange?, listener: (String, start: Float, end: Float) -> Unit) {
        with(sliderSize) {
            setRange(MinMaxFloat(MIN, MAX_SIZE))
            steps = 10f
            setCurrentRange(selectedSize)
            onValueChangedListener = listener
        }
    }

    /**
     * Rent prices (offer type 2) use a smaller maximum and 200-unit steps, while buy uses
     * MAX_PRICE with 2000-unit steps.
     */
    override fun updateSliders(offerType: Int) {
        with(sliderPrice) {
            if (offerType == 2) {
                setRange(MinMaxFloat(MIN, MAX_PRICE_SMALL))
                steps = 200f
            } else {
                setRange(MinMaxFloat(MIN, MAX_PRICE))
                steps = 2000f
            }
        }
    }

    override fun showExtras(
        additionalCriteria: List<RealmCriteria>,
        selectedAdditional: List<RealmCriteria>,
        listener: MyRealmCheckBoxAdapter.OnListChangedListener
    ) {
        rvExtras.adapter = MyRealmCheckBoxAdapter(additionalCriteria.toMutableList(), listener, selectedAdditional.toMutableList())
    }

    override fun closeFragment() {
        // The activity decides: on this screen Back finishes the wizard.
        activity?.onBackPressed()
    }

    /**
     * The sliders are reset before the ranges are cleared, because resetting them reports the full
     * ranges to their listeners. The offer type stays.
     */
    override fun resetCurrentFilters() {
        updateSliders(newFiltersActivity.currentFilters.offerType)
        sliderSize.setRange(MinMaxFloat(sliderSize.MIN, sliderSize.MAX_SIZE))
        sliderYearBuilt.setRange(MinMaxFloat(sliderYearBuilt.MIN_YEAR, sliderYearBuilt.MAX_YEAR))
        with(newFiltersActivity.currentFilters) {
            name = null
            selectedType = null
            selectedPreviousType = null
            selectedSubtypes.clear()
            selectedRegion = null
            selectedLocations.clear()
            selectedPrice = null
            selectedSize = null
            selectedYearBuilt = null
            selectedAdditional = mutableListOf()
        }
        tvTypeEstate.text = getString(R.string.choose)
        tvRegion.text = getString(R.string.all_regions)
        showSelectSubTypes(false)
        showAddedSubTypes(false)
        showSelectPlaces(false)
        showAddCurrentRegion(false)
        showAddedLocations(false)
        mPresenter.setAdditionalListAndListener()
    }

    override fun showSearchRegionsFragment() {
        newFiltersActivity.showFilterOptionChooseFragment(EnumSearchType.REGION)
    }

    override fun showSearchLocationsFragment() {
        newFiltersActivity.showFilterOptionChooseFragment(EnumSearchType.CITY_MULTI_SELECT)
    }

    override fun showSearchTypeFragment() {
        newFiltersActivity.showFilterOptionChooseFragment(EnumSearchType.PROPERTY_TYPE)
    }

    override fun showSearchSubtypesFragment() {
        newFiltersActivity.showFilterOptionChooseFragment(EnumSearchType.PROPERTY_SUB_TYPE)
    }
    // endregion

    private fun initOnClickListeners() {
        ivClose.setOnClickListener { mPresenter.closeFragment() }
        tvReset.setOnClickListener { mPresenter.resetFields() }
        tvSaveFilters.setOnClickListener { showEnterNameDialog() }
        dummyClickableType.setOnClickListener { mPresenter.openSearchType() }
        dummyClickableSubtypes.setOnClickListener { mPresenter.openSearchSubtypes() }
        dummyClickableRegion.setOnClickListener { mPresenter.openSearchRegions() }
        dummyClickableCity.setOnClickListener { mPresenter.openSearchLocations() }
        btnAddCurrentRegion.setOnClickListener {
            // The whole region is now chosen, so neither it nor its places can be added again.
            mPresenter.addSelectedRegionToFilters()
            showAddCurrentRegion(false)
        }
        typeOfferSwitch.setOnCheckedChangeListener { _, checkedId ->
            // offerType 1 means buy and 2 means rent.
            mPresenter.setOffer(if (checkedId == R.id.offerRent) 2 else 1)
        }
    }

    /**
     * The name taken from the type is offered as the hint, and an empty entry keeps it.
     */
    private fun showEnterNameDialog() {
        val defaultName = newFiltersActivity.currentFilters.name
        alertDialog = MyDialogHelper.showEnterTextDialog(requireContext(), defaultName ?: getString(R.string.enter_name_of_filter), object : MyDialog.OnDialogButtonPressed {
            override fun onClick(myDialog: MyDialog) {
                val title = myDialog.getEnteredText().ifEmpty { defaultName.orEmpty() }
                myDialog.dismiss()
                mPresenter.saveAndClose(title)
            }
        }, object : MyDialog.OnDialogButtonPressed {
            override fun onClick(myDialog: MyDialog) {
                myDialog.dismiss()
            }
        })
    }
}
