/*
 * Holds the agent attached to one matched item. It uses the same JSON keys as the agent entries in
 * the item_clicked_without_agent package but is a separate class, so changes to one do not carry
 * over.
 */
package jaltavo.com.mojikvadrati.data.models.user.items

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CallBackUserItemsMatchAgent {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("full_name")
    @Expose
    var full_name: String? = null

    @SerializedName("tel_primary")
    @Expose
    var tel_primary: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("agency")
    @Expose
    var agency: String? = null
}
