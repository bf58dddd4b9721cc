/*
 * Gson maps each JSON key, snake_case or plain, onto an immutable ad record.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads

import com.google.gson.annotations.SerializedName

data class Data(
        @SerializedName("event_nm") val eventNm: String,
        @SerializedName("id") val id: Int,
        @SerializedName("image") val image: String,
        @SerializedName("name") val name: String,
        @SerializedName("url") val url: String
)
