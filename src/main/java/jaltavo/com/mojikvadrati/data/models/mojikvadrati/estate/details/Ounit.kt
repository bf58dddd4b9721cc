/*
 * Holds one organisational unit's name, company, address, postal code, phone numbers and website,
 * which Gson fills from snake_case JSON keys.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All fields are non-null Strings, and the class is Java-serializable along with its parent data.
 */
data class Ounit(
    @SerializedName("ounit_nm")
    val ounitNm: String,
    @SerializedName("company_nm")
    val companyNm: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("zip_postal")
    val zipPostal: String,
    @SerializedName("tel_primary")
    val telPrimary: String,
    @SerializedName("tel_mobile")
    val telMobile: String,
    @SerializedName("website")
    val website: String

) : Serializable
