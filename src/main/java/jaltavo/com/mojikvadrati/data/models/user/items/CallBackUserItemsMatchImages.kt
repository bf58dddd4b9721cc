/*
 * Splits an item's image strings into first and other lists, each an empty mutable list when its
 * key is absent.
 */
package jaltavo.com.mojikvadrati.data.models.user.items

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CallBackUserItemsMatchImages {
    @SerializedName("first")
    @Expose
    val first : MutableList<String> = ArrayList()

    @SerializedName("other")
    @Expose
    val other : MutableList<String> = ArrayList()
}
