/*
 * Wraps a single NewBuildingDetail under "data" with a status string and optional paging Meta,
 * mapped by Gson.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewBuildingsDetailsResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: NewBuildingDetail,
    @SerializedName("meta") val meta: Meta?
) : Serializable {}
