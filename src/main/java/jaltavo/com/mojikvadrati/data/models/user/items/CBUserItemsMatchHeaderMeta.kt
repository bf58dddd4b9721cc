/*
 * Holds paging metadata for the items header; per_page and page arrive as strings and are null
 * when absent.
 */
package jaltavo.com.mojikvadrati.data.models.user.items

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CBUserItemsMatchHeaderMeta {

    @SerializedName("per_page")
    @Expose
    var per_page: String? = null

    @SerializedName("page")
    @Expose
    var page: String? = null
}
