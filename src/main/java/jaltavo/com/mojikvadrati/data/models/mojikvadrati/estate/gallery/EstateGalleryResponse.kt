/*
 * Gson decodes a status string and a mutable java.util.ArrayList of strings found under the "data"
 * key.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.gallery

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class EstateGalleryResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val `data`: ArrayList<String>
)
