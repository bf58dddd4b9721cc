/*
 * Carries a saved filter's id and name, which Gson reads from "filter_id" and "filter_name".
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter.save

import com.google.gson.annotations.SerializedName

data class FilterSaveResponseData(
    @SerializedName("filter_id")
    val filterId: Int,

    @SerializedName("filter_name")
    val filterName: String
)
