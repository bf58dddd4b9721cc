/*
 * Describes one photo entry read by Gson, with its title, type, file names and paths, published
 * flag, description and an optional thumbnail.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson stores any JSON value in type and filetype, for example a number as Double, so callers must
 * check the runtime type before use.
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
    val thumbnail: Thumbnail?,

) : Serializable
