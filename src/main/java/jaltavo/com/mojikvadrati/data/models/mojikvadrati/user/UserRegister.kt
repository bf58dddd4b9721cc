/*
 * Top-level Gson reply holding a status string, the user record under "data", and "meta" as a list
 * of strings.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserRegister(
    @SerializedName("status")
    val status: String,

    @SerializedName("data")
    val userRegisterData: UserRegisterData,

    @SerializedName("meta")
    val meta: ArrayList<String>

) : Serializable
