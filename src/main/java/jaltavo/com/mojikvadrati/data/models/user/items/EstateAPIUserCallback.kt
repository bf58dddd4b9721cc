/*
 * Decodes a matched items reply whose body is a JSON object keyed by strings, with each value
 * becoming a UserPOJO.
 */
package jaltavo.com.mojikvadrati.data.models.user.items

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EstateAPIUserCallback {

    @SerializedName("header")
    @Expose
    var header: CBUserItemsMatchHeader? = null

    @SerializedName("body")
    @Expose
    var body: Map<String, UserPOJO>? = null
}
