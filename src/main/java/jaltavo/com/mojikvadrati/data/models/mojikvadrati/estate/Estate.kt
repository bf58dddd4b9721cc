package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.ads.Data
import java.io.Serializable

/**
 * One estate of a list. Serializable because it is passed whole as the "estate" extra; isfavorite
 * changes when the user marks it.
 */
data class Estate(
    @SerializedName("id") val id: String,
    @SerializedName("photo") val photo: List<Photo>?,
    @SerializedName("price_correct_text") val priceCorrectText: String,
    @SerializedName("location") val locationText: String,
    @SerializedName("data_exposed") val dataExposed: String,
    @SerializedName("isfavorite") var isfavorite: Boolean,
    val adData: Data? = null
) : Serializable
