/*
 * Holds portal-sized thumbnail paths for one photo, decoded by Gson.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only detailPortal may be null; detailPortalXl is non-null.
 */
data class Thumbnail(
    @SerializedName("detail_portal")
    val detailPortal: String?,
    @SerializedName("detail_portal_xl")
    val detailPortalXl: String,

) : Serializable
