/*
 * Holds the body of a listing detail response decoded by Gson. Scalar properties stay null when
 * their key is absent, while the list properties start as empty ArrayLists, so a missing key
 * leaves an empty list rather than null. Nested agent entries and the archive object decode into
 * their own classes in this package. Number-like values such as price, size, floor, lat and lng
 * arrive as strings and need parsing before any arithmetic or map use.
 */
package jaltavo.com.mojikvadrati.data.models.user.item_clicked_without_agent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CallBackUserItemClickedBodyWithoutAgent {

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("agency")
    @Expose
    var agency: String? = null

    /**
     * Declared val with an empty ArrayList default; Gson sets the field by reflection, so a
     * present agent array replaces the default even though the property is read-only in Kotlin.
     */
    @SerializedName("agent")
    @Expose
    val agent: List<CallBackUserItemClickedAgentWithoutAgent> = ArrayList()

    @SerializedName("archive")
    @Expose
    var archive: CallBackUserItemClickedArchive? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("created_lt")
    @Expose
    var created_lt: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("district")
    @Expose
    var district: String? = null

    @SerializedName("embed")
    @Expose
    var embed: String? = null

    @SerializedName("energy_cert")
    @Expose
    var energy_cert: String? = null

    @SerializedName("energy_consumption")
    @Expose
    var energy_consumption: String? = null

    /**
     * first_price and price are both strings, so comparing them, for example to show a reduction,
     * needs both parsed as numbers first; as strings, "900" would sort above "1000".
     */
    @SerializedName("first_price")
    @Expose
    var first_price: String? = null

    @SerializedName("floor")
    @Expose
    var floor: String? = null

    @SerializedName("garage")
    @Expose
    var garage: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("images")
    @Expose
    val images: List<String> = ArrayList()

    @SerializedName("internal_ident")
    @Expose
    var internal_ident: String? = null

    /**
     * is_favorite is the only Boolean in this body; other values such as garage, show_address and
     * show_number are strings whatever their content.
     */
    @SerializedName("is_favorite")
    @Expose
    var is_favorite: Boolean? = null

    @SerializedName("lat")
    @Expose
    var lat: String? = null

    @SerializedName("lng")
    @Expose
    var lng: String? = null

    @SerializedName("location_desc")
    @Expose
    var location_desc: String? = null

    @SerializedName("meta_title")
    @Expose
    var meta_title: String? = null

    @SerializedName("mismatch")
    @Expose
    var mismatch: String? = null

    @SerializedName("modified_lt")
    @Expose
    var modified_lt: String? = null

    /**
     * The JSON key no_bedroom maps to numBedroom; the property can be renamed, but the annotation
     * string must keep matching the key in the JSON.
     */
    @SerializedName("no_bedroom")
    @Expose
    var numBedroom: String? = null

    @SerializedName("offer_type")
    @Expose
    var offer_type: String? = null

    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("property_subtype")
    @Expose
    var property_subtype: String? = null

    @SerializedName("property_type")
    @Expose
    var property_type: String? = null

    @SerializedName("region")
    @Expose
    var region: String? = null

    @SerializedName("show_address")
    @Expose
    var show_address: String? = null

    @SerializedName("show_number")
    @Expose
    var show_number: String? = null

    @SerializedName("site_userid")
    @Expose
    var site_userid: String? = null

    @SerializedName("size")
    @Expose
    var size: String? = null

    @SerializedName("size_parcel")
    @Expose
    var size_parcel: String? = null

    @SerializedName("subtitle")
    @Expose
    var subtitle: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("updated_time")
    @Expose
    var updated_time: String? = null

    @SerializedName("url_title")
    @Expose
    var url_title: String? = null

    @SerializedName("video")
    @Expose
    var video: String? = null

    @SerializedName("year_adaptation")
    @Expose
    var year_adaptation: String? = null

    @SerializedName("year_built")
    @Expose
    var year_built: String? = null

    /**
     * additional, luxury, connectors and heating are plain string lists with empty defaults, like
     * images, so iterating them needs no null check when their keys are absent.
     */
    @SerializedName("additional")
    @Expose
    val additional: List<String> = ArrayList()

    @SerializedName("luxury")
    @Expose
    val luxury: List<String> = ArrayList()

    @SerializedName("connectors")
    @Expose
    val connectors: List<String> = ArrayList()

    @SerializedName("heating")
    @Expose
    val heating: List<String> = ArrayList()

}
