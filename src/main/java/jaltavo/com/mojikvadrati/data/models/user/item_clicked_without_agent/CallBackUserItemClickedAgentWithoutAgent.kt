/*
 * Holds one entry of the agent array in a listing's detail body, decoded by Gson with each
 * property null when its key is missing; agency is a plain string, not a nested agency object.
 */
package jaltavo.com.mojikvadrati.data.models.user.item_clicked_without_agent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CallBackUserItemClickedAgentWithoutAgent {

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
