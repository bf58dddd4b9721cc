/*
 * Gson fills this payload from the JSON keys "action" and "entry_id", both as mutable strings.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.favourite

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("action")
    var action: String,
    @SerializedName("entry_id")
    var entryId: String
)
