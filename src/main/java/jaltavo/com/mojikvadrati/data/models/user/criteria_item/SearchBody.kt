package jaltavo.com.mojikvadrati.data.models.user.criteria_item

import com.google.gson.annotations.SerializedName

/**
 * Annotated fields read snake_case keys, while entry_id, offerType and property_subtype read their
 * field names as written. Bounds stay strings; Gson also accepts a JSON number into a String
 * field, e.g. 150000 becomes "150000". Lists stay null when absent.
 */
class SearchBody {
    /**
     * @return The entry_id
     */
    val entry_id: String? = null

    /**
     * @return The location
     */
    val location: List<String>? = null

    /**
     * @return The additional
     */
    val additional: List<String>? = null

    /**
     * @return The priceFrom
     */
    @SerializedName("price_from")
    val priceFrom: String? = null
    /**
     * @return The priceTo
     */
    @SerializedName("price_to")
    val priceTo: String? = null
    /**
     * @return The sizeFrom
     */
    @SerializedName("size_from")
    val sizeFrom: String? = null
    /**
     * @return The sizeTo
     */
    @SerializedName("size_to")
    val sizeTo: String? = null
    /**
     * @return The floorMax
     */
    @SerializedName("floor_max")
    val floorMax: String? = null
    /**
     * @return The yearBuilt
     */
    @SerializedName("year_built")
    val yearBuilt: String? = null
    /**
     * @return The petsAllowed
     */
    @SerializedName("pets_allowed")
    val petsAllowed: String? = null
    /**
     * @return The propertyType
     */
    @SerializedName("property_type")
    val propertyType: String? = null
    /**
     * @return The offerType
     */
    val offerType: String? = null
    /**
     * @return The property_subtype
     */
    val property_subtype: List<String>? = null
}
