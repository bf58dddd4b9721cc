/*
 * Top-level estate-details response: a status string plus the payload under the JSON key data.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

data class EstateDetails(
    @SerializedName("status") val status: String,
    @SerializedName("data") val estateDetailsData: EstateDetailsData
)
