/*
 * Holds a Gson-mapped response of a status string, a list of Estate records and optional paging
 * Meta.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EstateMatches(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: ArrayList<Estate>,
    @SerializedName("meta") val meta: Meta?
) : Serializable {}
