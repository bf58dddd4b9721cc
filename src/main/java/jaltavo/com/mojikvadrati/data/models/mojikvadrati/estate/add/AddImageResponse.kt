/*
 * Gson maps an image-upload reply here: its status plus the NewImageData payload.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.add

import com.google.gson.annotations.SerializedName

data class AddImageResponse(
    @SerializedName("status")
    var status: String,
    @SerializedName("data")
    var data: NewImageData
)
