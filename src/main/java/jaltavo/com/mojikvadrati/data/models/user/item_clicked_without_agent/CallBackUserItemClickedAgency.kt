/*
 * Holds an agency record decoded by Gson from JSON. Each property takes the value of the key named
 * in its @SerializedName annotation and stays null when that key is absent. Most values arrive as
 * strings, including flags such as active, deleted and iswebsite and the count max_agents, so
 * callers convert them before comparing or computing. Fields typed Any? accept whatever JSON shape
 * is sent: Gson turns a string into String, a number into Double, an object into a map and an
 * array into a list, so readers must check the runtime type.
 */
package jaltavo.com.mojikvadrati.data.models.user.item_clicked_without_agent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The class declares no primary constructor parameters, so it has a no-argument constructor, which
 * lets Gson create it and then fill the fields by reflection.
 */
class CallBackUserItemClickedAgency {

    @SerializedName("active")
    @Expose
    var active: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("agency")
    @Expose
    var agency: String? = null

    @SerializedName("company_nm")
    @Expose
    var companyNm: String? = null

    /**
     * The created_* and modified_* groups are all kept as strings, so any ids or times among them
     * must be parsed by the reader.
     */
    @SerializedName("created_id")
    @Expose
    var createdId: String? = null

    @SerializedName("created_ip")
    @Expose
    var createdIp: String? = null

    @SerializedName("created_lt")
    @Expose
    var createdLt: String? = null

    @SerializedName("created_ounit")
    @Expose
    var createdOunit: String? = null

    @SerializedName("created_username")
    @Expose
    var createdUsername: String? = null

    @SerializedName("created_ut")
    @Expose
    var createdUt: String? = null

    @SerializedName("deleted")
    @Expose
    var deleted: String? = null

    @SerializedName("description")
    @Expose
    var description: Any? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("full_address")
    @Expose
    var fullAddress: String? = null

    @SerializedName("full_zip_postal")
    @Expose
    var fullZipPostal: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("iswebsite")
    @Expose
    var iswebsite: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("max_agents")
    @Expose
    var maxAgents: String? = null

    @SerializedName("modified_id")
    @Expose
    var modifiedId: String? = null

    @SerializedName("modified_ip")
    @Expose
    var modifiedIp: String? = null

    @SerializedName("modified_lt")
    @Expose
    var modifiedLt: String? = null

    @SerializedName("modified_ounit")
    @Expose
    var modifiedOunit: String? = null

    @SerializedName("modified_username")
    @Expose
    var modifiedUsername: String? = null

    @SerializedName("modified_ut")
    @Expose
    var modifiedUt: String? = null

    /**
     * These two keep the JSON snake_case spelling as property names, unlike their camelCase
     * neighbours, so code refers to them as ounit_id and ounit_nm.
     */
    @SerializedName("ounit_id")
    @Expose
    var ounit_id: String? = null

    @SerializedName("ounit_nm")
    @Expose
    var ounit_nm: String? = null

    @SerializedName("primary_color")
    @Expose
    var primaryColor: String? = null

    @SerializedName("registration_number")
    @Expose
    var registrationNumber: Any? = null

    @SerializedName("social_facebook")
    @Expose
    var socialFacebook: Any? = null

    @SerializedName("social_gplus")
    @Expose
    var socialGplus: Any? = null

    @SerializedName("social_linkedin")
    @Expose
    var socialLinkedin: Any? = null

    @SerializedName("social_twitter")
    @Expose
    var socialTwitter: Any? = null

    @SerializedName("tax_number")
    @Expose
    var taxNumber: Any? = null

    @SerializedName("tel_mobile")
    @Expose
    var telMobile: Any? = null

    @SerializedName("tel_primary")
    @Expose
    var telPrimary: String? = null

    @SerializedName("tel_secondary")
    @Expose
    var telSecondary: Any? = null

    @SerializedName("uri_segment")
    @Expose
    var uriSegment: String? = null

    @SerializedName("watermark")
    @Expose
    var watermark: String? = null

    @SerializedName("website")
    @Expose
    var website: String? = null

    @SerializedName("website_isvisible")
    @Expose
    var websiteIsvisible: String? = null

    @SerializedName("website_pattern")
    @Expose
    var websitePattern: String? = null

    @SerializedName("zip_postal")
    @Expose
    var zipPostal: String? = null

    @SerializedName("zip_postal_text")
    @Expose
    var zipPostalText: String? = null
}
