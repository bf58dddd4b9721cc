/*
 * Holds the parsed reply to saving a filter, with Gson mapping the JSON keys "status", "data" and
 * "meta".
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.save

import com.google.gson.annotations.SerializedName

data class FilterSaveResponse(
    @SerializedName("status")
    val status: String,

    @SerializedName("data")
    val data: FilterSaveResponseData,

    @SerializedName("meta")
    val meta: List<Any>
)
