/*
 * Gson response holding a status, an integer data value and a meta string.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

import com.google.gson.annotations.SerializedName

data class CodeRegistersVersionCheckResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: Int,
    @SerializedName("meta") val meta: String
)
