/*
 * Shows the applied search filters as a horizontal row of Realm objects held by an
 * AppliedFiltersAdapter. Each of the two filter setters clears the adapter list, refills it and
 * notifies once, so the setter assigned last decides what is shown. myFilter turns stored IDs and
 * "from-to" strings into objects through RealmHelper lookups, while currentFilters copies
 * selections that are already objects. The view is also the adapter's listener: it updates its own
 * list when a filter is removed, then forwards edit, sort and remove events to activityListener.
 * The adapter is built during init, so both setters work from the moment the view is constructed.
 */
package jaltavo.com.mojikvadrati.widgets.appliedFilters

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.realm.RealmObject
import jaltavo.com.mojikvadrati.R
import jaltavo.com.mojikvadrati.data.CurrentSearchFilters
import jaltavo.com.mojikvadrati.data.RealmHelper
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.MyFilter
import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.general.interfaces.OnAppliedFiltersListener
import jaltavo.com.mojikvadrati.helpers.ItemOffsetDecoration
import jaltavo.com.mojikvadrati.helpers.enums.SortOption

class CurrentFiltersTabView @JvmOverloads constructor(
    context: Context, var attrs: AttributeSet? = null, var defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OnAppliedFiltersListener {

    /**
     * Receives the filter events forwarded from this view
     */
    var activityListener: OnAppliedFiltersListener? = null

    /**
     * Assigned in initAdapter, which runs from init, so the setters below can use it without a
     * check.
     */
    private lateinit var adapterFilters: AppliedFiltersAdapter
    /**
     * Resolved on first use, which is the first lookup inside the myFilter setter.
     */
    private val codeRepositories: RealmHelper by lazy { RealmHelper.instance }

    init {
        // Inflation has to come before initAdapter, because initAdapter looks up rvFilters in this
        // layout.
        inflate(context, R.layout.layout_current_filters, this)
        initAdapter()
    }

    var myFilter: MyFilter? = null
        set(filter) {
            field = filter

            // Clearing first means that assigning the setter again replaces the old chips instead
            // of adding to them.
            adapterFilters.emptyList()

            if (filter != null) {
                filter.propertyType?.let {
                    // Type
                    val type = codeRepositories.getCriteria(RealmCriteria.TYPE_CRITERIA, it.toInt())
                    // The !! throws if no type criteria matches propertyType.
                    adapterFilters.filterList.add(type!!)

                    filter.propertySubtype?.let {
                        // Subtype
                        for (sub in it) {
                            // Subtypes are looked up under the resolved type's id. The contains
                            // check skips a subtype code that is listed twice.
                            val subType = codeRepositories.getCriteria(type.id!!, sub.toInt())
                            if (!adapterFilters.filterList.contains(subType!!)) {
                                adapterFilters.filterList.add(subType)
                            }
                        }
                    }
                }

                filter.additional?.let { ids ->
                    val flags = codeRepositories.getCriteriaOptions(0, 14)
                    for (f in flags) {
                        val id = f.id!!
                        if (!adapterFilters.filterList.contains(f) && ids.contains(id)) {
                            adapterFilters.filterList.add(f)
                        }
                    }
                }

                filter.location?.let {
                    // Location
                    val arrLocations = it
                    for (location in arrLocations) {

                        // Each entry must have three "::"-separated parts in the order region,
                        // municipality, city.
                        val splitLocation = location.split("::")
                        val regionID = splitLocation[0]
                        val municipalityID = splitLocation[1]
                        val cityID = splitLocation[2]

                        val region: RealmLocation? = codeRepositories.getLocationFromID(regionID)
                        val municipality: RealmLocation? = codeRepositories.getLocationFromIDAndParentID(municipalityID, regionID)
                        val city: RealmLocation? = codeRepositories.getLocationFromIDAndParentID(cityID, municipalityID)

                        // Only the most specific level that resolves is shown. For "5::12::40"
                        // where city 40 is not found under 12, municipality 12 is shown. If no
                        // level resolves, the entry adds nothing.
                        if (city != null) {
                            if (!adapterFilters.filterList.contains(city)) {
                                adapterFilters.filterList.add(city)
                            }
                            continue

                        }
                        if (municipality != null){
                            if (!adapterFilters.filterList.contains(municipality)) {
                                adapterFilters.filterList.add(municipality)
                            }
                            continue
                        }
                        if (region != null) {
                            if (!adapterFilters.filterList.contains(region)) {
                                adapterFilters.filterList.add(region)
                            }
                        }
                    }
                }

                filter.price?.let {
                    // Price
                    val arr = it.split("-")
                    val frm = arr[0].toFloat()
                    val to = arr[1].toFloat()

                    val price = RealmRange("size", frm, to)
                    adapterFilters.filterList.add(price)
                }

                filter.size?.let {
                    // Size
                    val arr = it.split("-")
                    val frm = arr[0].toFloat()
                    val to = arr[1].toFloat()

                    // Unlike price, this range carries a unit label taken from string resources.
                    val size = RealmRange("size", frm, to, context.getString(R.string.square_meters))
                    adapterFilters.filterList.add(size)
                }

                filter.yearBuilt?.let {
                    // Year Built
                    val arr = it.split("-")
                    val frm = arr[0].toFloat()
                    val to = arr[1].toFloat()

                    val year = RealmRange("yearBuilt", frm, to, "")
                    adapterFilters.filterList.add(year)
                }
            }

            // A single full refresh covers every addition made above.
            adapterFilters.notifyDataSetChanged()
        }

    /**
     * The objects are already resolved here, so no repository lookups are needed.
     */
    var currentFilters: CurrentSearchFilters? = null
        set(filter) {
            field = filter

            adapterFilters.emptyList()

            if (filter != null) {
                // Type
                filter.selectedType?.let {
                    adapterFilters.filterList.add(it)
                }

                // Subtypes
                for (subType in filter.selectedSubtypes) {
                    // Only subtypes are checked for duplicates. The other categories are added as
                    // they are.
                    if (!adapterFilters.filterList.contains(subType)) {
                        adapterFilters.filterList.add(subType)
                    }
                }

                // The region chip appears only when no specific locations are selected, so a
                // region and its own cities are never shown together.
                if (filter.selectedLocations.isEmpty()) {
                    filter.selectedRegion?.let {
                        adapterFilters.filterList.add(it)
                    }
                } else {
                    for (city in filter.selectedLocations) {
                        adapterFilters.filterList.add(city)
                    }
                }

                for (add in filter.selectedAdditional) {
                    adapterFilters.filterList.add(add)
                }

                filter.selectedPrice?.let {
                    adapterFilters.filterList.add(it)
                }

                filter.selectedSize?.let {
                    adapterFilters.filterList.add(it)
                }

                filter.selectedYearBuilt?.let {
                    adapterFilters.filterList.add(it)
                }
            }

            adapterFilters.notifyDataSetChanged()
        }

    override fun onFiltersEditClicked() {
        activityListener?.onFiltersEditClicked()
    }

    override fun onFilterSort(sortOption: SortOption) {
        activityListener?.onFilterSort(sortOption)
    }

    override fun onFiltersRemove(filter: RealmObject, adapterPosition: Int) {
        // The chip is removed from the adapter before the region check below.
        adapterFilters.removeItem(filter, adapterPosition)

        currentFilters?.let {
            // With a single selected location left, the region is shown again
            if (it.selectedLocations.size == 1 && it.selectedLocations.contains(filter)) {
                it.selectedRegion?.let { region ->
                    adapterFilters.filterList.add(region)
                }
            }
            adapterFilters.notifyDataSetChanged()
        }

        // The activity is told only after this view has updated its own list.
        activityListener?.onFiltersRemove(filter, adapterPosition)
    }

    private fun initAdapter() {
        // Set custom attributes, if included
        context.obtainStyledAttributes(attrs, R.styleable.CurrentFiltersTab, defStyleAttr, 0).let { attrs ->
            val showMoreFilters = attrs.getBoolean(R.styleable.CurrentFiltersTab_showMoreFilters, true)
            val isForMe = attrs.getBoolean(R.styleable.CurrentFiltersTab_isForMe, true)

            // The TypedArray is released only after both values have been read.
            attrs.recycle()

            // Pass attributes to the adapter
            val items: MutableList<RealmObject> = mutableListOf<RealmObject>()
            // Passing this as the listener sends chip events back to the overrides above, and they
            // then forward those events to activityListener.
            adapterFilters = AppliedFiltersAdapter(this, items, showMoreFilters, isForMe)
        }

        val rvFilters = findViewById<RecyclerView>(R.id.rvFilters)
        rvFilters.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Adds the padding_grid dimension as spacing between chips.
        rvFilters.addItemDecoration(ItemOffsetDecoration(context, R.dimen.padding_grid))

        rvFilters.setHasFixedSize(true)
        rvFilters.adapter = adapterFilters
    }
}
