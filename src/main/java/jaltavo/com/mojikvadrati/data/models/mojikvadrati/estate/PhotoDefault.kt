package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike Photo, thumbnail here is a plain string rather than a Thumbnail.
 */
data class PhotoDefault(
    @SerializedName("filename")
    val filename: String,
    @SerializedName("filepath")
    val filepath: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("url_filepath")
    val urlFilepath: String
) : Serializable
