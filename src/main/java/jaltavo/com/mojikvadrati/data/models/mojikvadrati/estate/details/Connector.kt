/*
 * Gson-mapped, serializable record of one connector entry, linking an item id and a connector id
 * with its text.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Connector(
    @SerializedName("id") val id: String,
    @SerializedName("id_item") val idItem: String,
    @SerializedName("id_connector") val idConnector: String,
    @SerializedName("text") val text: String
) : Serializable
