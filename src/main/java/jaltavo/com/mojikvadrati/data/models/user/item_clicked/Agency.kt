package jaltavo.com.mojikvadrati.data.models.user.item_clicked

import java.io.Serializable

/**
 * Keys are matched to field names as written: mostly camelCase, with ounit_id and ounit_nm in
 * snake_case. Fields typed Any? take whatever JSON value arrives. By default Gson yields a String,
 * a Double for any number, a Boolean, a List, or a Map for an object, so callers must check the
 * runtime type before use. Flags such as active, deleted, iswebsite and websiteIsvisible are
 * strings, not booleans. A number sent for a String field keeps its text, e.g. 5 becomes "5".
 */
class Agency : Serializable {
    /**
     * @return The id
     */
    val id: String? = null
    /**
     * @return The agency
     */
    val agency: String? = null
    /**
     * @return The companyNm
     */
    val companyNm: String? = null
    /**
     * @return The zipPostal
     */
    val zipPostal: String? = null
    /**
     * @return The zipPostalText
     */
    val zipPostalText: String? = null
    /**
     * @return The address
     */
    val address: String? = null
    /**
     * @return The telPrimary
     */
    val telPrimary: String? = null
    /**
     * @return The email
     */
    val email: String? = null
    /**
     * @return The website
     */
    val website: String? = null
    /**
     * @return The registrationNumber
     */
    val registrationNumber: Any? = null
    /**
     * @return The taxNumber
     */
    val taxNumber: Any? = null
    /**
     * @return The telMobile
     */
    val telMobile: Any? = null
    /**
     * @return The telSecondary
     */
    val telSecondary: Any? = null
    /**
     * @return The maxAgents
     */
    val maxAgents: String? = null
    /**
     * @return The socialFacebook
     */
    val socialFacebook: Any? = null
    /**
     * @return The socialTwitter
     */
    val socialTwitter: Any? = null
    /**
     * @return The socialGplus
     */
    val socialGplus: Any? = null
    /**
     * @return The socialLinkedin
     */
    val socialLinkedin: Any? = null
    /**
     * @return The ounit_id
     */
    val ounit_id: String? = null
    /**
     * @return The logo
     */
    val logo: String? = null
    /**
     * @return The description
     */
    val description: Any? = null
    /**
     * @return The active
     */
    val active: String? = null
    /**
     * @return The watermark
     */
    val watermark: String? = null
    /**
     * @return The iswebsite
     */
    val iswebsite: String? = null
    /**
     * @return The uriSegment
     */
    val uriSegment: String? = null
    /**
     * @return The createdUt
     */
    val createdUt: String? = null
    /**
     * @return The createdLt
     */
    val createdLt: String? = null
    /**
     * @return The createdIp
     */
    val createdIp: String? = null
    /**
     * @return The createdId
     */
    val createdId: String? = null
    /**
     * @return The createdUsername
     */
    val createdUsername: String? = null
    /**
     * @return The createdOunit
     */
    val createdOunit: String? = null
    /**
     * @return The modifiedUt
     */
    val modifiedUt: String? = null
    /**
     * @return The modifiedLt
     */
    val modifiedLt: String? = null
    /**
     * @return The modifiedIp
     */
    val modifiedIp: String? = null
    /**
     * @return The modifiedId
     */
    val modifiedId: String? = null
    /**
     * @return The modifiedUsername
     */
    val modifiedUsername: String? = null
    /**
     * @return The modifiedOunit
     */
    val modifiedOunit: String? = null
    /**
     * @return The deleted
     */
    val deleted: String? = null
    /**
     * @return The primaryColor
     */
    val primaryColor: String? = null
    /**
     * @return The websitePattern
     */
    val websitePattern: String? = null
    /**
     * @return The websiteIsvisible
     */
    val websiteIsvisible: String? = null
    /**
     * @return The fullZipPostal
     */
    val fullZipPostal: String? = null
    /**
     * @return The ounit_nm
     */
    val ounit_nm: String? = null
    /**
     * @return The fullAddress
     */
    val fullAddress: String? = null

}
