/*
 * Immutable Gson model for one heating entry of an estate, read from JSON keys id, id_item,
 * id_heating and text, each declared as a non-null String.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Heating(

        @SerializedName("id")
        val id: String,

        @SerializedName("id_item")
        val id_item: String,

        @SerializedName("id_heating")
        val id_heating: String,

        @SerializedName("text")
        val text: String

) : Serializable
