/*
 * Maps one agent record from a JSON response onto a Gson-deserialized data class, including its
 * nested Agency and Ounit objects. Because Agent implements Serializable, serializing it also
 * serializes those nested objects, which must themselves be Serializable whenever they are
 * non-null.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Agent(
    @SerializedName("id") val id: String?,
    @SerializedName("agency") val agency: Agency?,
    @SerializedName("ounit") val ounit: Ounit?,
    @SerializedName("agent_id") val agentId: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("administrator") val administrator: String?,
    @SerializedName("givenname") val givenname: String?,
    @SerializedName("surname") val surname: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("license") val license: String?,
    @SerializedName("sequential_entry_no") val sequentialEntryNo: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("tel_primary") val telPrimary: String?,
    @SerializedName("tel_secondary") val telSecondary: String?,
    @SerializedName("tel_mobile") val telMobile: String?,
    @SerializedName("skype") val skype: String?,
    @SerializedName("viber") val viber: String?,
    @SerializedName("facebook_id") val facebookId: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("note") val note: String?,
    @SerializedName("modified_lt") val modifiedLt: String?,
    @SerializedName("full_name") val fullName: String?,
    @SerializedName("description_shorten_100") val descriptionShorten100: String?,
    @SerializedName("description_shorten_150") val descriptionShorten150: String?,
    @SerializedName("description_shorten_200") val descriptionShorten200: String?,
    @SerializedName("description_shorten") val descriptionShorten: String?,
    @SerializedName("full_address") val fullAddress: String?,
    @SerializedName("address_public") val addressPublic: Boolean
) : Serializable
