/*
 * Carries paging values from a response: current page and page size as strings, total as an
 * integer.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Meta(
    @SerializedName("current_page") val currentPage: String,
    @SerializedName("per_page") val perPage: String,
    @SerializedName("total") val total: Int,
) : Serializable
