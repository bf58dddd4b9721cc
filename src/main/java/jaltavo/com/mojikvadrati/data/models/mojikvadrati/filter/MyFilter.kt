/*
 * Holds one saved property search filter as a flat record. Each SerializedName annotation fixes
 * the JSON key, so Gson maps a snake_case key such as price_from to the matching camelCase
 * property. Prices, sizes, floors and years are all kept as nullable strings, so the code that
 * reads them must turn them into numbers. Only additional, location and propertySubtype are lists.
 * Implementing Serializable lets a whole filter be written and read with Java serialization.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only id must be given when building a filter in Kotlin, and every other property defaults to
 * null. As a data class, its equals, hashCode and copy cover every constructor property, and lists
 * are compared by content. Every property is a var, so changing one after the filter is stored in
 * a hash-based set or map changes its hash code.
 */
data class MyFilter(
        @SerializedName("id")
        var id: String,
        @SerializedName("agency") var agency: String? = null,
        @SerializedName("active") var active: String? = null,
        @SerializedName("customer") var customer: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("property_type") var propertyType: String? = null,
        @SerializedName("offer_type") var offerType: String? = null,
        @SerializedName("near_center") var nearCenter: String? = null,
        @SerializedName("within_ring") var withinRing: String? = null,
        @SerializedName("price_from") var priceFrom: String? = null,
        @SerializedName("price_to") var priceTo: String? = null,
        @SerializedName("size_from") var sizeFrom: String? = null,
        @SerializedName("size_to") var sizeTo: String? = null,
        @SerializedName("size_parcel") var sizeParcel: String? = null,
        @SerializedName("parking") var parking: String? = null,
        @SerializedName("parking_covered") var parkingCovered: String? = null,
        @SerializedName("balcony") var balcony: String? = null,
        @SerializedName("terrace") var terrace: String? = null,
        @SerializedName("elevator") var elevator: String? = null,
        @SerializedName("bourgeois") var bourgeois: String? = null,
        @SerializedName("mansard") var mansard: String? = null,
        @SerializedName("floor_min") var floorMin: String? = null,
        @SerializedName("floor_max") var floorMax: String? = null,
        @SerializedName("year_built") var yearBuilt: String? = null,
        @SerializedName("year_built_to") var yearBuiltTo: String? = null,
        @SerializedName("num_bedroom") var numBedroom: String? = null,
        @SerializedName("pets_allowed") var petsAllowed: String? = null,
        @SerializedName("moving_date") var movingDate: String? = null,
        @SerializedName("import") var import: String? = null,
        @SerializedName("import_id") var importId: String? = null,
        @SerializedName("import_id_original") var importIdOriginal: String? = null,
        @SerializedName("additional") var additional: List<Int>? = null,
        @SerializedName("price") var price: String? = null,
        @SerializedName("size") var size: String? = null,
        @SerializedName("location") var location: List<String>? = null,
        @SerializedName("property_subtype") var propertySubtype: List<String>? = null,
        @SerializedName("atrium") var atrium: String? = null
) : Serializable
