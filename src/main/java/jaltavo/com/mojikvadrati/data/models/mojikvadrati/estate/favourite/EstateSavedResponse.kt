/*
 * Gson reads a status string and a nested Data object from the "data" key.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite

import com.google.gson.annotations.SerializedName

data class EstateSavedResponse(
    @SerializedName("status")
    var status: String,
    @SerializedName("data")
    var `data`: Data
)
