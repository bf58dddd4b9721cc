/*
 * Gson reads the integer under the JSON "total" key into this Serializable Meta.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.filter

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Meta(
    @SerializedName("total")
    val total: Int
) : Serializable
