/*
 * Holds one matched item from the body map of the items reply, decoded by Gson. Scalar properties
 * are null when their key is absent, and images and agent decode into their own classes.
 */
package jaltavo.com.mojikvadrati.data.models.user.items

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserPOJO {

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("offer_type")
    @Expose
    var offer_type: String? = null

    @SerializedName("agency")
    @Expose
    var agency: String? = null

    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("first_price")
    @Expose
    var first_price: String? = null

    @SerializedName("url_title")
    @Expose
    var url_title: String? = null

    @SerializedName("subtitle")
    @Expose
    var subtitle: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * matchPercent and isNew arrive as strings, so a percentage such as "85" must be parsed before
     * sorting or comparing.
     */
    @SerializedName("matchPercent")
    @Expose
    var matchPercent: String? = null

    @SerializedName("isNew")
    @Expose
    var isNew: String? = null

    @SerializedName("site_userid")
    @Expose
    var site_userid: String? = null

    @SerializedName("mismatch")
    @Expose
    var mismatch: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("lat")
    @Expose
    var lat: String? = null

    /**
     * The JSON key long maps to the property lng, so lat and lng are both strings that need
     * parsing before use as coordinates.
     */
    @SerializedName("long")
    @Expose
    var lng: String? = null

    @SerializedName("isFavourite")
    @Expose
    var isFavourite: Boolean? = null

    @SerializedName("images")
    @Expose
    var images: CallBackUserItemsMatchImages? = null

    @SerializedName("agent")
    @Expose
    var agent: CallBackUserItemsMatchAgent? = null
}
