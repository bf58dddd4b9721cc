/*
 * Holds a text and value pair that Gson reads from estate details JSON; both fields are mutable
 * and default to empty strings.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EstateGeneralItem(

        @SerializedName("text")
        var text: String = "",

        @SerializedName("value")
        var value: String = "")
        : Serializable
