/*
 * Holds the JSON "all" and "new" values, both kept as strings.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Match(

    @SerializedName("all")
    val all: String,

    @SerializedName("new")
    val new: String

) : Serializable
