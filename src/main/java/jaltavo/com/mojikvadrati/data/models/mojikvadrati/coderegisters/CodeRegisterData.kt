/*
 * Payload of a code register response that Gson maps from the location and criteria JSON keys; the
 * setters are private, so outside code can only read these fields.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

import com.google.gson.annotations.SerializedName

class CodeRegisterData {
    @SerializedName("location")
    var locationHashMap: LinkedHashMap<String, CodeRegister>? = null
        private set

    @SerializedName("location_country")
    var locationCountry: LocationCountry? = null
        private set

    @SerializedName("location_district")
    var locationDistrictPOJO: LocationDistrict? = null
        private set

    /**
     * This is a plain HashMap, unlike the location and criteria maps, so its iteration order need
     * not match the JSON order.
     */
    @SerializedName("location_region")
    var locationRegionHashMap: HashMap<String, LocationRegion>? = null
        private set

    @SerializedName("location_city")
    var locationCitiesHashMap: HashMap<String, LocationCity>? = null
        private set

    @SerializedName("criteria")
    var criteriaHashMap: LinkedHashMap<String, CodeRegister>? = null
        private set
}
