/*
 * Gson maps the JSON "status" and "data" keys onto this Serializable response holding a Token.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserTokenResponse(
        @SerializedName("status")
        val status: String,
        @SerializedName("data")
        val data: Token) : Serializable
