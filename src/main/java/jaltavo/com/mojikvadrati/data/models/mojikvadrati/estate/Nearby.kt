/*
 * Describes one nearby place mapped by Gson from JSON, with its type id and label, text, distance,
 * place id and coordinates. Every field, including latitude, longitude and distance, arrives as a
 * string.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Nearby(
    @SerializedName("nearby_type_id") val nearbyTypeId: String,
    @SerializedName("nearby_type_text") val nearbyTypeText: String,
    @SerializedName("text") val text: String,
    @SerializedName("distance") val distance: String,
    @SerializedName("place_id") val placeId: String,
    @SerializedName("lat") val lat: String,
    @SerializedName("lng") val lng: String,
) : Serializable
