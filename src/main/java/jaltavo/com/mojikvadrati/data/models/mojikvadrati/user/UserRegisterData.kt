/*
 * Describes one user record as Gson reads it, keeping every scalar value as a String, including
 * "id" and "level"; only "match" maps to a nested object. Match is Serializable too, so the whole
 * record can go through Java serialization.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserRegisterData(
    @SerializedName("id")
    val id: String,

    @SerializedName("isGdprAgreement")
    val isGdprAgreement: String,

    @SerializedName("user_id")
    val userId: String,

    @SerializedName("user_id_encoded")
    val userIdEncoded: String,

    @SerializedName("level")
    val level: String,

    @SerializedName("administrator")
    val administrator: String,

    @SerializedName("agency")
    val agency: String,

    @SerializedName("username")
    val username: String,

    @SerializedName("givenname")
    val givenname: String,

    @SerializedName("surname")
    val surname: String,

    @SerializedName("full_name")
    val fullName: String,

    @SerializedName("tel")
    val tel: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("connect")
    val connect: String,

    @SerializedName("connect_id")
    val connectId: String,

    @SerializedName("instance_id_token")
    val instanceIdToken: String,

    @SerializedName("customer_id")
    val customerId: String,

    @SerializedName("match")
    val match: Match,

    @SerializedName("checked_new")
    val checkedNew: String,

    @SerializedName("created_lt")
    val createdLt: String,

    @SerializedName("modified_lt")
    val modifiedLt: String

) : Serializable
