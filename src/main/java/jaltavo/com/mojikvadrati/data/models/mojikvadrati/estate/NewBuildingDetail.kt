/*
 * Holds the detail record of one new-building project as Gson reads it from JSON, with each
 * property bound to its JSON key by @SerializedName instead of by its Kotlin name. The class has
 * no logic: callers read the parsed values directly. Coordinates, prices and the upcoming flag all
 * arrive as strings, so any numeric or boolean meaning is left to the code that reads them. The
 * class implements java.io.Serializable so that a whole record can be written with Java
 * serialization.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

import java.util.LinkedHashMap

import jaltavo.com.mojikvadrati.data.models.user.item_clicked.Agent

/**
 * Gson fills properties by reflection and does not honour Kotlin nullability, so a non-null
 * String, List or Agent here can still hold null if the JSON lacks that key. Only the properties
 * marked with ? admit this in their type. Java serialization succeeds only if Agent, Photo,
 * PhotoDefault and Estate are serializable too. Because this is a data class, equality compares
 * every property, including the lists and the map. The item map is a LinkedHashMap, so iterating
 * it gives the entries in the order Gson inserted them.
 */
data class NewBuildingDetail(
    @SerializedName("address")
    val address: String,
    @SerializedName("address_formatted")
    val addressFormatted: String,
    @SerializedName("address_public")
    val addressPublic: Boolean,
    @SerializedName("agency")
    val agency: String,
    @SerializedName("agent")
    val agent: Agent,
    @SerializedName("city")
    val city: String,
    @SerializedName("city_text")
    val cityText: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("description_short")
    val descriptionShort: String,
    @SerializedName("description_shorten")
    val descriptionShorten: String,
    @SerializedName("description_shorten_100")
    val descriptionShorten100: String,
    @SerializedName("description_shorten_150")
    val descriptionShorten150: String,
    @SerializedName("description_shorten_200")
    val descriptionShorten200: String,
    @SerializedName("district")
    val district: String,
    @SerializedName("district_text")
    val districtText: String,
    @SerializedName("embed")
    val embed: String?,
    @SerializedName("full_address")
    val fullAddress: String,
    @SerializedName("full_zip_postal")
    val fullZipPostal: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("is_upcoming")
    val isUpcoming: String,
    @SerializedName("istloris")
    val istloris: String,
    @SerializedName("lat")
    val lat: String,
    @SerializedName("lng")
    val lng: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("meta_description")
    val metaDescription: String?,
    @SerializedName("meta_keywords")
    val metaKeywords: String?,
    @SerializedName("meta_title")
    val metaTitle: String?,
    @SerializedName("modified_lt")
    val modifiedLt: String,
    @SerializedName("ounit")
    val ounit: String,
    @SerializedName("photo")
    val photo: List<Photo>,
    @SerializedName("photo_default")
    val photoDefault: List<PhotoDefault>,
    @SerializedName("photo_json")
    val photoJson: String,
    @SerializedName("photo_json_description")
    val photoJsonDescription: String,
    @SerializedName("price_correct_text")
    val priceCorrectText: String,
    @SerializedName("price_from")
    val priceFrom: String,
    @SerializedName("price_range")
    val priceRange: String?,
    @SerializedName("price_to")
    val priceTo: String,
    @SerializedName("project_nm")
    val projectNm: String,
    @SerializedName("publish_original_desc")
    val publishOriginalDesc: String,
    @SerializedName("region")
    val region: String,
    @SerializedName("region_text")
    val regionText: String,
    @SerializedName("row_url")
    val rowUrl: String,
    @SerializedName("size_range")
    val sizeRange: String?,
    @SerializedName("uri_segment")
    val uriSegment: String,
    @SerializedName("uri_title")
    val uriTitle: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("video")
    val video: String?,
    @SerializedName("zip_postal")
    val zipPostal: String,
    @SerializedName("zip_postal_text")
    val zipPostalText: String,

    @SerializedName("item")
    val item: LinkedHashMap<String, Estate>?
) : Serializable
