/*
 * Keeps the search-filter screen's state in a shared CurrentSearchFilters object and drives the
 * view from it. After a type or region is picked, the update methods ask the repository whether it
 * has child entries. If it does, they open a deeper picker; if not, they add the pick straight to
 * the selected list. Removal listeners given to the selected-item adapters edit those same lists,
 * and the slider and extras callbacks write back into currentFilters. As a result, saveAndClose
 * sends whatever those callbacks last stored, under the given title.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.fragments.filters.new_refactor

import io.realm.RealmObject

import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.MyError
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.save.FilterSaveResponse
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.general.adapters.MyRealmCheckBoxAdapter
import jaltavo.com.mojikvadrati.network.interfaces.NetworkHandlers
import jaltavo.com.mojikvadrati.network.mojikvadrati.clients.FiltersClient

class NewFiltersPresenter(
    private val view: NewFiltersContract.View,
    private val codeRepository: RealmHelper,
    var currentFilters: CurrentSearchFilters
) : NewFiltersContract.Presenter {

    private val filtersClient by lazy { FiltersClient() }

    /**
     * Handed to the selected-subtypes adapter: it removes the tapped item from
     * currentFilters.selectedSubtypes, the list the adapter was bound to, and then lets the view
     * react to that item.
     */
    private val subTypeListener: (RealmObject) -> Unit = {
        currentFilters.selectedSubtypes.remove(it)
        view.showSelectSubtypesIfNeeded(it)
    }

    private val locationListener: (RealmObject) -> Unit = {
        currentFilters.selectedLocations.remove(it)
        view.showSelectLocations(it)
    }

    override fun initUI() {
        super.initUI()
    }

    // Helpers

    private fun getTypeHasAdditionSubtypes(): Boolean {
        // Yields true only when a type is selected and the singleton RealmHelper.instance returns
        // at least one criteria option for its id. With no type selected it yields false.
        return currentFilters.selectedType?.let {
            RealmHelper.instance.getCriteriaOptions(it.id!!).isNotEmpty()
        } ?: false
    }

    private fun getRegionHasAdditionLocations(): Boolean {
        return currentFilters.selectedRegion?.let {
            RealmHelper.instance.getLocationsFromParent(it.id).isNotEmpty()
        } ?: false
    }

    // Set Selected view

    override fun setSelectedLocationsToAdapter() {
        view.initSelectedLocationsAdapter(currentFilters.selectedLocations, locationListener)
    }

    override fun setSelectedSubtypesToAdapter() {
        view.initSelectedSubTypesAdapter(currentFilters.selectedSubtypes, subTypeListener)
    }


    override fun setSlidersRangeAndListener() {
        // Each callback replaces the stored range with a new RealmRange built from the reported
        // value and bounds, so currentFilters holds the last slider position.
        view.initSliderSize(currentFilters.selectedSize) { currentValue, from, to ->
            currentFilters.selectedSize = RealmRange("sliderSize", from, to, currentValue)
        }
        view.initSliderPrice(currentFilters.selectedPrice) { currentValue, from, to ->
            currentFilters.selectedPrice = RealmRange("sliderPrice", from, to, currentValue)
        }
        view.initSliderBuilt(currentFilters.selectedYearBuilt) { currentValue, from, to ->
            currentFilters.selectedYearBuilt = RealmRange("sliderYearBuilt", from, to, currentValue)
        }
    }

    // update types & regions
    override fun updateSelectedTypes() {
        currentFilters.selectedType?.let { type ->
            // Try to reset selected subtypes on a new type selected
            if (currentFilters.selectedPreviousType != type) {
                currentFilters.selectedSubtypes.clear()
            }

            // A type with children opens the subtype picker and is remembered as the previous
            // type. A type without children counts as a final choice and is added only once.
            if (getTypeHasAdditionSubtypes()) {
                view.showSelectSubTypes(true)
                currentFilters.name = "Želim kupiti ${type.text}"
                view.showType(type.text!!)
                currentFilters.selectedPreviousType = type
            } else { // add to sub types list if has no more subtypes
                if (!currentFilters.selectedSubtypes.contains(type)) {
                    currentFilters.selectedSubtypes.add(type)
                    currentFilters.selectedPreviousType = null
                }
            }
        }
        // This runs even when no type is selected, so the added-subtypes section tracks the list
        // in every case.
        view.showAddedSubTypes(currentFilters.selectedSubtypes.isNotEmpty())
    }

    override fun updateSelectedLocations() {
        currentFilters.selectedRegion?.let {
            // A region with child locations shows the places picker and its label. A leaf region
            // hides both and is added to selectedLocations only once.
            if (getRegionHasAdditionLocations()) {
                view.showSelectPlaces(true)
                view.showRegion(it.text!!)
                view.showAddCurrentRegion(true)
            } else {
                view.showAddCurrentRegion(false)
                view.showSelectPlaces( false)
                view.showRegion("")
                if (!currentFilters.selectedLocations.contains(it)) {
                    currentFilters.selectedLocations.add(it)
                }
            }
        }
        view.showAddedLocations(currentFilters.selectedLocations.isNotEmpty())
    }

    override fun setAdditionalListAndListener() {
        view.showExtras(
            getAdditionalCriteria(),
            currentFilters.selectedAdditional,
            object : MyRealmCheckBoxAdapter.OnListChangedListener {
                override fun onListChanged(selectedList: List<RealmCriteria>) {
                    currentFilters.selectedAdditional = selectedList
                }
            }
        )
    }

    override fun openSearchType() {
        view.showSearchTypeFragment()
    }

    override fun openSearchSubtypes() {
        // Subtypes depend on a type, so the picker is not opened until one is selected.
        currentFilters.selectedType ?: return
        view.showSearchSubtypesFragment()
    }

    override fun openSearchLocations() {
        currentFilters.selectedRegion ?: return
        view.showSearchLocationsFragment()
    }

    override fun openSearchRegions() {
        view.showSearchRegionsFragment()
    }

    /**
     * Unlike updateSelectedLocations, this adds the region itself even when it has child
     * locations, and it hides the places picker.
     */
    override fun addSelectedRegionToFilters() {
        view.showRegion( "")

        currentFilters.selectedRegion?.let {
            view.showSelectPlaces(false)
            if (!currentFilters.selectedLocations.contains(it)) {
                currentFilters.selectedLocations.add(it)
            }

            view.showAddedLocations(currentFilters.selectedLocations.isNotEmpty())
        }


    }

    override fun saveAndClose(title : String) {
        currentFilters.name = title
        // On success the fragment closes; on failure the error message is shown as a toast and the
        // screen stays open.
        filtersClient.saveFilter(view.getViewFragment(),  currentFilters, object :
            NetworkHandlers.FilterSaveHandler {
            override fun onSaved(response: FilterSaveResponse) {
                closeFragment()
            }

            override fun onFailure(error: MyError) {
                view.showToast(error.message)
            }
        })
    }

    override fun closeFragment() {
        view.closeFragment()
    }

    override fun resetRegion() {
        currentFilters.selectedRegion = null
        view.showSelectPlaces( false)
    }

    override fun resetFields() {
        view.resetCurrentFilters()
        // Rebinds both selected-item adapters to the lists and removal listeners in currentFilters
        // after the view's reset.
        setSelectedSubtypesToAdapter()
        setSelectedLocationsToAdapter()
    }

    override fun loadSelectLocationsView() {
        currentFilters.selectedRegion?.let {
            // Same child-location check as getRegionHasAdditionLocations. Nothing changes when no
            // region is selected.
            val result = RealmHelper.instance.getLocationsFromParent(it.id).isNotEmpty()
            view.showSelectPlaces(result)
        }

    }

    /** Set offer Type and update slider Range
     *
     * @param offerType the selected offer type
     */
    override fun setOffer(offerType: Int) {
        currentFilters.offerType = offerType
        // The slider ranges depend on the offer type, so the view rebuilds them whenever the offer
        // type changes.
        view.updateSliders(offerType)
    }

    private fun getAdditionalCriteria() : List<RealmCriteria> {
        // Uses the injected codeRepository to supply the checkbox list for the extras section.
        return codeRepository.getCriteriaOptions(0, 14)
    }

}
