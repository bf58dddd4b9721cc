/*
 * Gson maps one text record, keyed by three id strings, into this Serializable class.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson can leave a field null when its key is missing, despite the non-null types.
 */
data class Additional(
    @SerializedName("id") val id: String,
    @SerializedName("id_item") val idItem: String,
    @SerializedName("id_additional") val idAdditional: String,
    @SerializedName("text") val text: String
) : Serializable
