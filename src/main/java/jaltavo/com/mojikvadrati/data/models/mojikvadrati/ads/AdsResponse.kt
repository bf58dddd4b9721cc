/*
 * Gson wrapper that pairs a status string with one ad Data object.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads

import com.google.gson.annotations.SerializedName

data class AdsResponse(
    @SerializedName("data") val content: Data,
    @SerializedName("status") val status: String
)
