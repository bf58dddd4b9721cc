/*
 * Gson decodes a status string, a list of MyFilter entries and this package's Meta, whose "total"
 * integer comes alongside the list.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SavedFilters(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val `data`: List<MyFilter>,
    @SerializedName("meta")
    val meta: Meta
) : Serializable
