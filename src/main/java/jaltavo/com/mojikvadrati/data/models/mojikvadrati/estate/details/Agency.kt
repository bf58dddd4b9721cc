/*
 * Gson maps an agency's id, company name and two URI segments here; Serializable lets the record
 * pass through Java serialization.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Agency(
    @SerializedName("id") val id: String,
    @SerializedName("company_name") val companyName: String,
    @SerializedName("uri_segment") val uriSegment: String,
    @SerializedName("uri_segment_portal") val uriSegmentPortal: String
) : Serializable
