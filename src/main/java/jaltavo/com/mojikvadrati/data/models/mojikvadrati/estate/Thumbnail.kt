/*
 * Maps the thumbnail object nested in a Photo; xlCrop is Any, so Gson accepts any JSON shape for
 * it.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Thumbnail(
    @SerializedName("list_portal")
    val listPortal: String,
    @SerializedName("xl_crop")
    val xlCrop: Any
): Serializable
