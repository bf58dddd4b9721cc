/*
 * Gson fills this from the reply's data object: an absolute file path and a filename.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.add

import com.google.gson.annotations.SerializedName

data class NewImageData(
    @SerializedName("abs_filepath")
    var absFilepath: String,
    @SerializedName("filename")
    var filename: String
)
