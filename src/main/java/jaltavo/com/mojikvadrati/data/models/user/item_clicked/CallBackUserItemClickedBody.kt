package jaltavo.com.mojikvadrati.data.models.user.item_clicked

/**
 * Scalar fields are Strings even for numbers such as price, size, lat and lng. Gson accepts a JSON
 * number there and keeps its text, e.g. 123.5 becomes "123.5", so callers must parse before any
 * arithmetic. The list fields start as empty ArrayLists and Gson builds this through the default
 * no-arg constructor. A missing key therefore leaves an empty list, while an explicit JSON null
 * overwrites it with null despite the non-null type. Keys are field names as written, including
 * numBedroom in camelCase. Here agency is a plain string, unlike Agent.agency.
 */
class CallBackUserItemClickedBody {
    /**
     * @return The id
     */
    val id: String? = null
    /**
     * @return The internal_ident
     */
    val internal_ident: String? = null
    /**
     * @return The created_lt
     */
    val created_lt: String? = null
    /**
     * @return The updated_time
     */
    val updated_time: String? = null
    /**
     * @return The modified_lt
     */
    val modified_lt: String? = null
    /**
     * @return The site_userid
     */
    val site_userid: String? = null
    /**
     * @return The offer_type
     */
    val offer_type: String? = null
    /**
     * @return The property_type
     */
    val property_type: String? = null
    /**
     * @return The property_subtype
     */
    val property_subtype: String? = null
    /**
     * @return The title
     */
    val title: String? = null
    /**
     * @return The subtitle
     */
    val subtitle: String? = null
    /**
     * @return The url_title
     */
    val url_title: String? = null
    /**
     * @return The price
     */
    val price: String? = null
    /**
     * @return The size
     */
    val size: String? = null
    /**
     * @return The size_parcel
     */
    val size_parcel: String? = null
    /**
     * @return The first_price
     */
    val first_price: String? = null
    /**
     * @return The garage
     */
    val garage: String? = null
    /**
     * @return The year_built
     */
    val year_built: String? = null
    /**
     * @return The year_adaptation
     */
    val year_adaptation: String? = null
    /**
     * @return The floor
     */
    val floor: String? = null
    /**
     * @return The mismatch
     */
    val mismatch: String? = null
    /**
     * @return The numBedroom
     */
    val numBedroom: String? = null
    /**
     * @return The location_desc
     */
    val location_desc: String? = null
    /**
     * @return The region
     */
    val region: String? = null
    /**
     * @return The city
     */
    val city: String? = null
    /**
     * @return The district
     */
    val district: String? = null
    /**
     * @return The energy_cert
     */
    val energy_cert: String? = null
    /**
     * @return The energy_consumption
     */
    val energy_consumption: String? = null
    /**
     * @return The address
     */
    val address: String? = null
    /**
     * @return The lat
     */
    val lat: String? = null
    /**
     * @return The lng
     */
    val lng: String? = null
    /**
     * @return The description
     */
    val description: String? = null
    /**
     * @return The meta_title
     */
    val meta_title: String? = null
    /**
     * @return The agency
     */
    val agency: String? = null
    /**
     * @return The embed
     */
    val embed: String? = null
    /**
     * @return The show_number
     */
    val show_number: String? = null
    /**
     * @return The show_address
     */
    val show_address: String? = null
    /**
     * @return The video
     */
    val video: String? = null
    /**
     * @return The is_favorite
     */
    val is_favorite: Boolean? = null
    /**
     * @return The archive
     */
    val archive: CallBackUserItemClickedArchive? = null
    /**
     * @return The agent
     */
    val agent: List<Agent> = ArrayList()
    /**
     * @return The images
     */
    val images: List<String> = ArrayList()
    /**
     * @return The additional
     */
    val additional: List<String> = ArrayList()
    /**
     * @return The luxury
     */
    val luxury: List<String> = ArrayList()
    /**
     * @return The connectors
     */
    val connectors: List<String> = ArrayList()
    /**
     * @return The heating
     */
    val heating: List<String> = ArrayList()
}
