/*
 * Wraps a listing detail reply as a header, reusing the header type from the item_clicked package,
 * and a body, either of which is null if its key is missing.
 */
package jaltavo.com.mojikvadrati.data.models.user.item_clicked_without_agent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import jaltavo.com.mojikvadrati.data.models.user.item_clicked.CallBackUserItemClickedHeader

class EstateDetailsNoAgentResponse {

    @SerializedName("header")
    @Expose
    var header: CallBackUserItemClickedHeader? = null

    @SerializedName("body")
    @Expose
    var body: CallBackUserItemClickedBodyWithoutAgent? = null
}
