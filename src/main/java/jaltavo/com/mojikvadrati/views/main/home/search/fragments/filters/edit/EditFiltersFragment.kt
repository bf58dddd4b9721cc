/*
 * Provides the screen where a property search is refined: property type and subtypes, region and
 * locations, size/price/year sliders, offer type and extra criteria. Every control reads and
 * writes the single filters object returned by the listener's getFilters(), so the choices live
 * outside the fragment and survive the pickers opened through SearchActivity. onViewCreated runs
 * in a fixed order: it resolves the listener, builds the presenter, wires the views in initUI,
 * then asks the presenter for extras. The presenter calls back through the contract methods to
 * show dialogs, extras, visibility changes or to close the screen.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.fragment_edit_filters.view.*

import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.MinMaxFloat
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.general.adapters.MyRealmCheckBoxAdapter
import jaltavo.com.mojikvadrati.helpers.MyDialogHelper
import jaltavo.com.mojikvadrati.views.main.home.search.SearchActivity
import jaltavo.com.mojikvadrati.views.main.home.search.enum_.EnumSearchType
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit.adapters.SelectedLocationRecyclerAdapter
import jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.edit.adapters.SelectedSubTypeRecyclerAdapter
import jaltavo.com.mojikvadrati.views.main.home.search.listeners.CurrentSearchFiltersListener
import jaltavo.com.mojikvadrati.widgets.MyDialog

/**
 * Created through getInstance, which sets the listener; recreated by the system, it takes its
 * SearchActivity as the listener.
 */
class EditFiltersFragment() : Fragment(), EditFiltersContract.View {

    /**
     * Created in onViewCreated. Because it is lateinit, any call that reaches it earlier throws.
     */
    private lateinit var mPresenter: EditFiltersContract.Presenter
    /**
     * Holds the shared filters. Every read and change below goes through getFilters() on this
     * listener, so edits here are visible to whatever owns the filters.
     */
    private lateinit var currentSearchFiltersListener: CurrentSearchFiltersListener
    /**
     * Lazy cast of the host activity. It throws ClassCastException the first time it is used if
     * the fragment sits in any other activity.
     */
    private val searchActivity by lazy {
        activity as SearchActivity
    }
    private val codeRepository by lazy {
        RealmHelper.instance
    }
    /**
     * The setter dismisses the dialog being replaced, so assigning a new dialog never leaves an
     * older one showing through this field.
     */
    private var alertDialog: MyDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    private lateinit var adapterSelectedLocations: SelectedLocationRecyclerAdapter
    private lateinit var adapterSelectedSubTypes: SelectedSubTypeRecyclerAdapter

    companion object {
        /**
         * Assigns the listener before the fragment is attached. A system-recreated instance skips
         * this, which is why onViewCreated falls back to the activity.
         */
        fun getInstance(listenerSearch: CurrentSearchFiltersListener): EditFiltersFragment {
            val fragment = EditFiltersFragment()
            fragment.currentSearchFiltersListener = listenerSearch
            return fragment
        }
    }

    /**
     * True only when a region is selected and the repository returns at least one child location
     * for its id. A region with no children is treated as a final location by itself.
     */
    private fun getRegionHasAdditionLocations(): Boolean {
        val selectedRegion = currentSearchFiltersListener.getFilters().selectedRegion
        return selectedRegion != null && RealmHelper.instance.getLocationsFromParent(selectedRegion.id).isNotEmpty()
    }

    /**
     * Same test for the property type, using its criteria options. The `!!` throws if a selected
     * type has a null id.
     */
    private fun getTypeHasAdditionSubtypes(): Boolean {
        val selectedType = currentSearchFiltersListener.getFilters().selectedType
        return selectedType != null && RealmHelper.instance.getCriteriaOptions(selectedType.id!!).isNotEmpty()
    }

    override fun showToast(s: String) {
        super.showToast(s)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_filters, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reached after recreation, when getInstance never ran. The host SearchActivity then
        // becomes the source of the filters.
        if (!::currentSearchFiltersListener.isInitialized) currentSearchFiltersListener = searchActivity
        // The presenter is created before initUI and loadExtras runs after it. This way showExtras
        // finds rvExtras already holding a layout manager.
        mPresenter = EditFiltersPresenter(this, codeRepository)
        initUI()
        mPresenter.loadExtras()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any loading, success or error dialog still open, so it does not outlive the
        // fragment.
        alertDialog?.dismiss()
    }


    // region CONTRACT VIEW
    override fun showLoadingDialog() {
        // context!! throws if the fragment is detached when the presenter calls this.
        this.alertDialog = MyDialogHelper.showLoadingDialog(context!!)
    }

    override fun showSuccessDialog() {
        this.alertDialog = MyDialogHelper.showSuccessDialog(context!!, "Uspešno", "Shranjeno")
    }

    override fun showFailureDialog(error: MyError) {
        this.alertDialog = MyDialogHelper.showErrorDialog(context!!, error.message)
    }

    override fun finishWithDelay() {
        // Tick interval equals the total time, so onTick does no work and close runs once after
        // 1.5 seconds.
        object : CountDownTimer(1500, 1500) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                this@EditFiltersFragment.close()
            }
        }.start()
    }

    override fun close() {
        // Closing delegates to the activity's back handling rather than removing the fragment
        // here.
        activity?.onBackPressed()
    }

    override fun showExtras(extrasList: List<RealmCriteria>) {
        // The adapter receives copies of the offered extras and of the current selection. Each
        // checkbox change replaces selectedAdditional with the adapter's whole selected list.
        requireView().rvExtras.adapter = MyRealmCheckBoxAdapter(extrasList.toMutableList(), object : MyRealmCheckBoxAdapter.OnListChangedListener {
            override fun onListChanged(selectedList: List<RealmCriteria>) {
                currentSearchFiltersListener.getFilters().selectedAdditional = selectedList
            }
        }, currentSearchFiltersListener.getFilters().selectedAdditional.toMutableList())
    }

    override fun showSelectPlaces(shouldShow: Boolean) {
        requireView().containerSelectCity.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showSelectSubtypes(shouldShow: Boolean) {
        requireView().containerSelectSubTypes.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun showAddCurrentRegion(shouldShow: Boolean) {
        requireView().btnAddCurrentRegion.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun resetAllFields() {
        // Guard for callers that run after the fragment is detached; requireView below would throw
        // there.
        if (!isAdded) {
            return
        }
        currentSearchFiltersListener.getFilters().selectedType = null
        currentSearchFiltersListener.getFilters().selectedSubtypes.clear()
        currentSearchFiltersListener.getFilters().selectedRegion = null
        // Locations get a fresh empty list, while subtypes are cleared in place.
        currentSearchFiltersListener.getFilters().selectedLocations = mutableListOf()

        with(requireView().sliderSize) {
            // Sliders return to their widest ranges before the stored selections are nulled below.
            // The price range here is always the buy range, and the callers follow with
            // updateSliders to apply the rent range when needed.
            setRange(MinMaxFloat(MIN, MAX_SIZE))
        }
        with(requireView().sliderPrice) {
            setRange(MinMaxFloat(MIN, MAX_PRICE))
        }
        with(requireView().sliderYearBuilt) {
            setRange(MinMaxFloat(MIN_YEAR, MAX_YEAR))
        }

        currentSearchFiltersListener.getFilters().selectedSize = null
        currentSearchFiltersListener.getFilters().selectedPrice = null
        currentSearchFiltersListener.getFilters().selectedYearBuilt = null
        currentSearchFiltersListener.getFilters().selectedAdditional = mutableListOf()

        // Rebuilds the extras adapter from its own items. selectedAdditional is now empty, so
        // every checkbox comes back unchecked without another repository load.
        if (requireView().rvExtras.adapter != null) {
            val adapter = requireView().rvExtras.adapter as MyRealmCheckBoxAdapter
            showExtras(adapter.itemList.toMutableList())
        }
        // Refreshes the region/type labels and list visibility to match the cleared filters.
        restoreData()
    }

    override fun getViewFragment(): Fragment = this

    // endregion

    private fun initUI() {
        initRecyclerViews()
        initSliders()
        restoreData()
        initOnClickListeners()
    }

    private fun restoreData() {
        // Example: a region with child locations shows the city picker and the add-region button
        // and keeps the region name as the label. A region with no children is added once to
        // selectedLocations itself, and the label switches to the chosen-regions text.
        if (currentSearchFiltersListener.getFilters().selectedRegion != null) {
            showSelectPlaces(getRegionHasAdditionLocations())
            showAddCurrentRegion(getRegionHasAdditionLocations())
            if (getRegionHasAdditionLocations()) {
                requireView().tvRegion.text = currentSearchFiltersListener.getFilters().selectedRegion!!.text
            } else {
                requireView().tvRegion.text = getString(R.string.edit_filters_choosen_regions)
                val selectedLocations = currentSearchFiltersListener.getFilters().selectedLocations
                if (!selectedLocations.contains(currentSearchFiltersListener.getFilters().selectedRegion!!)) {
                    selectedLocations.add(currentSearchFiltersListener.getFilters().selectedRegion!!)
                }
            }
        } else {
            requireView().tvRegion.text = getString(R.string.all_regions)
            showSelectPlaces(false)
            showAddCurrentRegion(false)
        }
        with(requireView().rvSelectedLocations) {
            // The list of chosen locations is hidden while it is empty.
            visibility = if (currentSearchFiltersListener.getFilters().selectedLocations.isEmpty())
                View.GONE
            else
                View.VISIBLE
        }
        if (currentSearchFiltersListener.getFilters().selectedType != null) {
            // When the type differs from the one remembered on the last pass, subtypes picked for
            // the old type are dropped.
            if (currentSearchFiltersListener.getFilters().selectedPreviousType != currentSearchFiltersListener.getFilters().selectedType)
                currentSearchFiltersListener.getFilters().selectedSubtypes.clear()

            showSelectSubtypes(getTypeHasAdditionSubtypes())
            requireView().tvTypeEstate.text = currentSearchFiltersListener.getFilters().selectedType!!.text
            // A type that has subtypes is remembered as previous so its subtype picks survive the
            // next pass. A type without subtypes is added once as its own subtype and previous is
            // reset.
            if (getTypeHasAdditionSubtypes()) {
                currentSearchFiltersListener.getFilters().selectedPreviousType = currentSearchFiltersListener.getFilters().selectedType
            } else {
                if (!currentSearchFiltersListener.getFilters().selectedSubtypes.contains(currentSearchFiltersListener.getFilters().selectedType!!)) {
                    currentSearchFiltersListener.getFilters().selectedSubtypes.add(currentSearchFiltersListener.getFilters().selectedType!!)
                    currentSearchFiltersListener.getFilters().selectedPreviousType = null
                }
            }
        } else {
            requireView().tvTypeEstate.text = getString(R.string.choose)
            showSelectSubtypes(false)
        }
        with(requireView().rvSelectedSubtypes) {
            visibility = if (currentSearchFiltersListener.getFilters().selectedSubtypes.isEmpty())
                View.GONE
            else
                View.VISIBLE
        }
    }

    private fun initRecyclerViews() {
        with(requireView().rvExtras) {
            layoutManager = LinearLayoutManager(this@EditFiltersFragment.context)
        }
        with(requireView().rvExtras) {
            isNestedScrollingEnabled = false
        }
        with(requireView().rvSelectedLocations) {
            layoutManager = LinearLayoutManager(this@EditFiltersFragment.context, RecyclerView.VERTICAL, false)
        }
        // Tapping remove on a location drops it from the filters and the adapter. When the last
        // one goes, the region is cleared and the screen returns to the all-regions state.
        adapterSelectedLocations = SelectedLocationRecyclerAdapter(currentSearchFiltersListener.getFilters().selectedLocations) {
            currentSearchFiltersListener.getFilters().selectedLocations.remove(it)
            adapterSelectedLocations.removeItem(it)
            requireView().rvSelectedLocations.visibility = if (adapterSelectedLocations.items.isEmpty()) View.GONE else View.VISIBLE
            if (adapterSelectedLocations.items.isEmpty()) {
                showAddCurrentRegion(false)
                showSelectPlaces(false)
                currentSearchFiltersListener.getFilters().selectedRegion = null
                requireView().tvRegion.text = getString(R.string.all_regions)
            }
        }
        requireView().rvSelectedLocations.adapter = adapterSelectedLocations

        with(requireView().rvSelectedSubtypes) {
            layoutManager = LinearLayoutManager(this@EditFiltersFragment.context, RecyclerView.VERTICAL, false)
        }
        // Same removal flow for subtypes. Removing the last one also clears the selected type and
        // resets its label.
        adapterSelectedSubTypes = SelectedSubTypeRecyclerAdapter(currentSearchFiltersListener.getFilters().selectedSubtypes) {
            currentSearchFiltersListener.getFilters().selectedSubtypes.remove(it)
            adapterSelectedSubTypes.removeItem(it)
            requireView().rvSelectedSubtypes.visibility = if (adapterSelectedSubTypes.items.isEmpty()) View.GONE else View.VISIBLE

            if (adapterSelectedSubTypes.items.isEmpty()) {
                showSelectSubtypes(false)
                currentSearchFiltersListener.getFilters().selectedType = null
                requireView().tvTypeEstate.text = getString(R.string.choose)
            }
        }
        requireView().rvSelectedSubtypes.adapter = adapterSelectedSubTypes
    }

    private fun initOnClickListeners() {
        requireView().tvShowResults.setOnClickListener {
            // Showing results only closes this screen, because the filters were already updated in
            // place.
            close()
        }
        requireView().tvSaveFilters.setOnClickListener {
            showEnterNameDialog()
        }
        requireView().ivClose.setOnClickListener {
            close()
        }
        requireView().tvReset.setOnClickListener {
            // resetAllFields leaves the price slider on the buy range, and updateSliders then
            // applies the range for the current offer type.
            resetAllFields()
            updateSliders()
        }
        requireView().dummyClickableType.setOnClickListener {
            showSearchType()
        }
        requireView().dummyClickableSubtypes.setOnClickListener {
            showSearchSubType()
        }
        requireView().dummyClickableRegion.setOnClickListener {
            showSearchRegions()
        }
        requireView().dummyClickableCity.setOnClickListener {
            showSearchCity()
        }
        // offerBuy stores 1 and offerRent stores 2. Switching either way clears every other
        // filter, since the price range differs between the two.
        requireView().typeOfferSwitch.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.offerBuy -> {
                    currentSearchFiltersListener.getFilters().offerType = 1
                    resetAllFields()
                    updateSliders()
                }
                R.id.offerRent -> {
                    currentSearchFiltersListener.getFilters().offerType = 2
                    resetAllFields()
                    updateSliders()
                }
            }
        }
        // Adds the whole selected region as a location instead of picking cities, then hides both
        // region-level controls.
        requireView().btnAddCurrentRegion.setOnClickListener {
            requireView().tvRegion.text = getString(R.string.edit_filters_choosen_regions)
            val selectedRegion = currentSearchFiltersListener.getFilters().selectedRegion
            if (selectedRegion != null) {
                showSelectPlaces(false)
                showAddCurrentRegion(false)
                if (!currentSearchFiltersListener.getFilters().selectedLocations.contains(selectedRegion)) {
                    currentSearchFiltersListener.getFilters().selectedLocations.add(selectedRegion)
                    // The region was just appended to the list, so the last index is the newly
                    // inserted row.
                    adapterSelectedLocations.notifyItemInserted(adapterSelectedLocations.getItemCount() - 1)
                }
                requireView().rvSelectedLocations.visibility = if (currentSearchFiltersListener.getFilters().selectedLocations.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Runs before initOnClickListeners in initUI. So the check of offerRent below happens before
     * the offer listener exists and does not trigger a reset.
     */
    private fun initSliders() {
        with(requireView().sliderSize) {
            setRange(MinMaxFloat(MIN, MAX_SIZE))
            steps = 10f
            // Restores any range stored in the filters for this slider.
            setCurrentRange(currentSearchFiltersListener.getFilters().selectedSize)
            // Each move stores a new RealmRange tagged with the slider's name, the range bounds
            // and the current value.
            onValueChangedListener = { currentValue, min, max ->
                currentSearchFiltersListener.getFilters().selectedSize = RealmRange("sliderSize", min, max, currentValue)
            }
        }
        // offerType 2 selects the smaller price range with steps of 200. Any other value uses the
        // larger range with steps of 2000.
        if (currentSearchFiltersListener.getFilters().offerType == 2) {
            requireView().typeOfferSwitch.check(R.id.offerRent)
            with(requireView().sliderPrice) {
                setRange(MinMaxFloat(MIN, MAX_PRICE_SMALL))
                steps = 200f
            }
        } else {
            with(requireView().sliderPrice) {
                setRange(MinMaxFloat(MIN, MAX_PRICE))
                steps = 2000f
            }
        }
        with(requireView().sliderPrice) {
            setCurrentRange(currentSearchFiltersListener.getFilters().selectedPrice)
            onValueChangedListener = { currentValue, min, max ->
                currentSearchFiltersListener.getFilters().selectedPrice = RealmRange("sliderPrice", min, max, currentValue)
            }
        }
        with(requireView().sliderYearBuilt) {
            setRange(MinMaxFloat(MIN_YEAR, MAX_YEAR))
            // Year slider moves in whole steps of 1.
            steps = 1f
            setCurrentRange(currentSearchFiltersListener.getFilters().selectedYearBuilt)
            onValueChangedListener = { currentValue, min, max ->
                currentSearchFiltersListener.getFilters().selectedYearBuilt = RealmRange("sliderYearBuilt", min, max, currentValue)
            }
        }
    }

    /**
     * Only the price slider depends on the offer type, so it is the only one adjusted. Its range
     * and step follow the same rule as in initSliders.
     */
    private fun updateSliders() {
        if (currentSearchFiltersListener.getFilters().offerType == 2) {
            with(requireView().sliderPrice) {
                setRange(MinMaxFloat(MIN, MAX_PRICE_SMALL))
                steps = 200f
            }
        } else {
            with(requireView().sliderPrice) {
                setRange(MinMaxFloat(MIN, MAX_PRICE))
                steps = 2000f
            }
        }
    }

    // region SHOW DIALOGS
    private fun showEnterNameDialog() {
        val title = getString(R.string.enter_name_of_filter)
        // The confirm button stores the entered text as the filter name, closes the dialog and
        // hands the filters to the presenter to save. The cancel button only dismisses.
        alertDialog = MyDialogHelper.showEnterTextDialog(context!!, title, object : MyDialog.OnDialogButtonPressed {
            override fun onClick(dialog: MyDialog) {
                currentSearchFiltersListener.getFilters().name = dialog.getEnteredText()
                dialog.dismiss()
                mPresenter.saveFilter(currentSearchFiltersListener.getFilters())
            }
        }, object : MyDialog.OnDialogButtonPressed {
            override fun onClick(dialog: MyDialog) {
                dialog.dismiss()
            }
        })
    }
    // endregion

    private fun showSearchType() {
        // Each picker below is opened by SearchActivity, identified only by the EnumSearchType
        // passed to it.
        searchActivity.showSelectItemsFragment(
                EnumSearchType.PROPERTY_TYPE
        )
    }

    private fun showSearchSubType() {
        searchActivity.showSelectItemsFragment(
                EnumSearchType.PROPERTY_SUB_TYPE
        )
    }

    private fun showSearchRegions() {
        searchActivity.showSelectItemsFragment(
                EnumSearchType.REGION
        )
    }

    private fun showSearchCity() {
        // Locations are picked with the multi-select variant, unlike the type, subtype and region
        // pickers.
        searchActivity.showSelectItemsFragment(
                EnumSearchType.CITY_MULTI_SELECT
        )
    }
}
