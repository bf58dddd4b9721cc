/*
 * Holds the header of a matched items reply decoded by Gson, with each property null when its key
 * is absent.
 */
package jaltavo.com.mojikvadrati.data.models.user.items

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CBUserItemsMatchHeader {
    /**
     * rows_count_all and rows_count decode as Int, while the paging values inside meta stay
     * strings, so combining them requires parsing meta first.
     */
    @SerializedName("last_error")
    @Expose
    var last_error: String? = null

    @SerializedName("apikey")
    @Expose
    var apikey: String? = null

    @SerializedName("request_uri")
    @Expose
    var request_uri: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("meta")
    @Expose
    var meta: CBUserItemsMatchHeaderMeta? = null

    @SerializedName("rows_count_all")
    @Expose
    var rows_count_all: Int? = null

    @SerializedName("rows_count")
    @Expose
    var rows_count: Int? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
