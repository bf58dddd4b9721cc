/*
 * Holds the archive object of a listing's detail body, a Boolean status plus a text string, each
 * null when absent.
 */
package jaltavo.com.mojikvadrati.data.models.user.item_clicked_without_agent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CallBackUserItemClickedArchive {

    @SerializedName("status")
    @Expose
    var status: Boolean? = null

    @SerializedName("text")
    @Expose
    var text: String? = null
}
