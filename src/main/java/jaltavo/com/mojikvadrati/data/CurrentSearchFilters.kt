/*
 * Holds the mutable state of a property search: sort order, name, ranges, region, type, subtypes,
 * extras and locations.
 */
package jaltavo.com.mojikvadrati.data

import jaltavo.com.mojikvadrati.data.realmObjects.RealmRange
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation

/**
 * The default orderBy joins a field and a direction with a hyphen.
 */
class CurrentSearchFilters(var orderBy:String = "created_ut-desc"){
    var name:String? = null
    var selectedPrice:RealmRange? = null
    var selectedSize:RealmRange? = null
    var selectedRegion: RealmLocation? = null
    var selectedType: RealmCriteria? = null
    var selectedPreviousType:RealmCriteria? = null
    var selectedYearBuilt:RealmRange? = null
    var offerType = 1
    var selectedSubtypes:MutableList<RealmCriteria>  = ArrayList()
    var selectedAdditional:List<RealmCriteria>  = ArrayList()
    var selectedLocations:MutableList<RealmLocation>  = ArrayList()
}
