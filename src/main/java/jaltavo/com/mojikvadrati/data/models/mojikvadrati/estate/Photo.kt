/*
 * Holds one photo entry parsed from JSON by Gson, with each property bound to its key through
 * @SerializedName; the whole object can be serialized because the nested Thumbnail is Serializable
 * too.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * type and filetype are Any, so Gson keeps whatever JSON shape arrives for them, such as a string,
 * number or map.
 */
data class Photo(
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: Any,
    @SerializedName("type_text")
    val typeText: String,
    @SerializedName("filename")
    val filename: String,
    @SerializedName("original")
    val original: String,
    @SerializedName("filetype")
    val filetype: Any,
    @SerializedName("published")
    val published: Boolean,
    @SerializedName("description")
    val description: String,
    @SerializedName("url_filepath")
    val urlFilepath: String,
    @SerializedName("filepath")
    val filepath: String,
    @SerializedName("thumbnail")
    val thumbnail: Thumbnail
) : Serializable
