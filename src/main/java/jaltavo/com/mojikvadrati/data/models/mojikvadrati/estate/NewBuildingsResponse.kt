/*
 * Models a paged list response as Gson maps it: a status string, a list of building entries under
 * "data", and paging counters under "meta". Each building nests lists of documents, photos and a
 * third file list, and each photo nests a thumbnail object. Every class implements Serializable,
 * so a whole parsed response, with all its nested objects, can go through Java object
 * serialization. None of the classes holds logic.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NewBuildingsResponse(
    @SerializedName("data")
    val newBuildings: ArrayList<NewBuilding>,
    @SerializedName("meta")
    val meta: Meta,
    @SerializedName("status")
    val status: String
) : Serializable {
    /**
     * One building entry. district is the only nullable String. item has no element type, so Gson
     * builds its elements as generic maps, lists, strings, Doubles or booleans.
     */
    data class NewBuilding(
        @SerializedName("address_public")
        val addressPublic: Boolean,
        @SerializedName("agency")
        val agency: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("city_text")
        val cityText: String,
        @SerializedName("district")
        val district: String?,
        @SerializedName("district_text")
        val districtText: String,
        @SerializedName("document")
        val document: List<Document>,
        @SerializedName("full_address")
        val fullAddress: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("isitems")
        val isitems: String,
        @SerializedName("item")
        val item: List<Any>,
        @SerializedName("location")
        val location: String,
        @SerializedName("photo")
        val photo: List<Photo>,
        @SerializedName("photo_json")
        val photoJson: String,
        @SerializedName("photo_json_description")
        val photoJsonDescription: String,
        @SerializedName("project_nm")
        val projectNm: String,
        @SerializedName("region")
        val region: String,
        @SerializedName("region_text")
        val regionText: String,
        @SerializedName("row_url")
        val rowUrl: String,
        @SerializedName("tloris")
        val tloris: List<Tlori>,
        @SerializedName("uri_segment")
        val uriSegment: String
    ) : Serializable {
        /**
         * Properties typed Any?, such as original, accept whatever JSON value arrives, so a reader
         * must check the runtime type before use.
         */
        data class Document(
            @SerializedName("description")
            val description: String,
            @SerializedName("filename")
            val filename: String,
            @SerializedName("filetype")
            val filetype: String,
            @SerializedName("original")
            val original: Any?,
            @SerializedName("published")
            val published: Boolean,
            @SerializedName("title")
            val title: String,
            @SerializedName("type")
            val type: String,
            @SerializedName("type_text")
            val typeText: String,
            @SerializedName("url_filepath")
            val urlFilepath: String
        ) : Serializable

        /**
         * Unlike Document, Photo uses filepath and a nested thumbnail object, and it leaves
         * filetype and type untyped.
         */
        data class Photo(
            @SerializedName("description")
            val description: String,
            @SerializedName("filename")
            val filename: String,
            @SerializedName("filepath")
            val filepath: String,
            @SerializedName("filetype")
            val filetype: Any?,
            @SerializedName("original")
            val original: String,
            @SerializedName("published")
            val published: Boolean,
            @SerializedName("thumbnail")
            val thumbnail: Thumbnail,
            @SerializedName("title")
            val title: String,
            @SerializedName("type")
            val type: Any?,
            @SerializedName("type_text")
            val typeText: String,
            @SerializedName("url_filepath")
            val urlFilepath: String
        ) : Serializable {
            /**
             * Only the list_portal_p key is mapped; Gson ignores any other keys in the thumbnail
             * object.
             */
            data class Thumbnail(
                @SerializedName("list_portal_p")
                val listPortalP: String
            ) : Serializable
        }

        /**
         * Same keys and types as Document, but a separate class, so the two lists cannot be
         * interchanged without conversion.
         */
        data class Tlori(
            @SerializedName("description")
            val description: String,
            @SerializedName("filename")
            val filename: String,
            @SerializedName("filetype")
            val filetype: String,
            @SerializedName("original")
            val original: Any?,
            @SerializedName("published")
            val published: Boolean,
            @SerializedName("title")
            val title: String,
            @SerializedName("type")
            val type: String,
            @SerializedName("type_text")
            val typeText: String,
            @SerializedName("url_filepath")
            val urlFilepath: String
        ) : Serializable
    }

    /**
     * Paging counters as sent; nothing here computes page counts. These Int fields are primitives,
     * so absent keys stay 0.
     */
    data class Meta(
        @SerializedName("current_page")
        val currentPage: Int,
        @SerializedName("per_page")
        val perPage: Int,
        @SerializedName("total")
        val total: Int
    ) : Serializable
}
