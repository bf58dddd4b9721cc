/*
 * Gson decodes a status string, a list of Estate records under "data" and the estate package's
 * Meta into one value. Being Serializable, it can be passed whole through a Bundle, provided
 * Estate and Meta are Serializable too.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Estate
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.Meta

data class FavouriteEstateMatches(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: List<Estate>,
    @SerializedName("meta")
    val meta: Meta
) : Serializable
