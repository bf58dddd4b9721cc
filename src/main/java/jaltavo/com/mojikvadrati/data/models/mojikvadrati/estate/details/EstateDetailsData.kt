/*
 * Holds the full detail record of one estate listing as Gson reads it from JSON, with each
 * property bound to its JSON key by @SerializedName rather than by its Kotlin name. Most values
 * stay as raw strings, even numeric ones such as sizes, prices and floors, so callers must parse
 * them. The price per square metre is a Double, and address visibility, favourite and blocked are
 * Booleans. Nested maps and lists carry the additional, connector, heating, photo and exposed
 * items. Being Serializable lets the record be passed as one object, and the small helpers build
 * photo addresses and test the offer type.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate.details

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.reflect.Type

/**
 * Gson fills this class by reflection and does not run this constructor when no no-arg constructor
 * exists, so a key missing from the JSON can leave a non-null property null and skips defaults
 * such as the empty strings below. apartmentNo is typed Any, so it takes whatever JSON type
 * arrives: a JSON number becomes a Double and a string stays a String. Java serialization of the
 * whole record succeeds only if every nested type held in its maps and lists is itself
 * Serializable, otherwise it throws NotSerializableException.
 */
data class EstateDetailsData(
    @SerializedName("id") var id: String?,
    @SerializedName("agency") var agency: String?,
    @SerializedName("ounit") var ounit: String?,
    @SerializedName("status") var status: String?,
    @SerializedName("descriptive_title") var descriptiveTitle: String?,
    @SerializedName("internal_ident") var internalIdent: String?,
    @SerializedName("offer_type") var offerType: String?,
    @SerializedName("property_type") var propertyType: String?,
    @SerializedName("property_subtype") var propertySubtype: String?,
    @SerializedName("apartment_no") var apartmentNo: Any,
    @SerializedName("description_short") var descriptionShort: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("description_translate") var descriptionTranslate: String?,
    @SerializedName("region") var region: String?,
    @SerializedName("city") var city: String?,
    @SerializedName("district") var district: String?,
    @SerializedName("address") var address: String?,
    @SerializedName("zip_postal") var zipPostal: String?,
    @SerializedName("lat") var lat: String?,
    @SerializedName("lng") var lng: String?,
    @SerializedName("approx_lat") var approxLat: String?,
    @SerializedName("approx_lng") var approxLng: String?,
    @SerializedName("location_desc") var locationDesc: String?,
    @SerializedName("near_center") var nearCenter: String?,
    @SerializedName("within_ring") var withinRing: String?,
    @SerializedName("show_address") var showAddress: String?,
    @SerializedName("show_number") var showNumber: String?,
    @SerializedName("size_neto") var sizeNeto: String?,
    @SerializedName("size_bruto") var sizeBruto: String?,
    @SerializedName("show_size_neto") var showSizeNeto: String?,
    @SerializedName("show_size_bruto") var showSizeBruto: String?,
    @SerializedName("size_balcony") var sizeBalcony: String?,
    @SerializedName("size_basement") var sizeBasement: String?,
    @SerializedName("size_parcel") var sizeParcel: String?,
    @SerializedName("size_correct") var sizeCorrect: String?,
    @SerializedName("price_first") var priceFirst: String?,
    @SerializedName("price_type") var priceType: String?,
    @SerializedName("price") var price: String?,
    @SerializedName("price_m2") var priceM2: Double,
    @SerializedName("price_correct") var priceCorrect: String?,
    @SerializedName("price_negotiable") var priceNegotiable: String?,
    @SerializedName("year_built") var yearBuilt: String?,
    @SerializedName("year_adaptation") var yearAdaptation: String?,
    @SerializedName("conditions") var conditions: String?,
    @SerializedName("condition_description") var conditionDescription: String?,
    @SerializedName("zk_status_description") var zkStatusDescription: String?,
    @SerializedName("communal_arranged") var communalArranged: String?,
    @SerializedName("equipped") var equipped: String?,
    @SerializedName("num_bedroom") var numBedroom: String?,
    @SerializedName("floor") var floor: String?,
    @SerializedName("floor_all") var floorAll: String?,
    @SerializedName("energy_cert") var energyCert: String?,
    @SerializedName("energy_cert_not_important") var energyCertNotImportant: String?,
    @SerializedName("energy_cert_no_data") var energyCertNoData: String?,
    @SerializedName("energy_consumption") var energyConsumption: String?,
    @SerializedName("cost_winter") var costWinter: String?,
    @SerializedName("cost_summer") var costSummer: String?,
    @SerializedName("cost_fund") var costFund: String?,
    @SerializedName("video") var video: String?,
    @SerializedName("publish_original_desc") var publishOriginalDesc: String?,
    @SerializedName("embed") var embed: String?,
    @SerializedName("archive_reason") var archiveReason: String?,
    @SerializedName("archive_dt") var archiveDt: String?,
    @SerializedName("modified_lt") var modifiedLt: String?,
    @SerializedName("nearby") var nearby: String?,
    @SerializedName("annual_rent_bruto") var annualRentBruto: String?,
    @SerializedName("annual_rent_neto") var annualRentNeto: String?,
    @SerializedName("monthly_rent_bruto") var monthlyRentBruto: String?,
    @SerializedName("monthly_rent_neto") var monthlyRentNeto: String?,
    @SerializedName("investment_return_bruto") var investmentReturnBruto: String?,
    @SerializedName("population") var population: String?,
    @SerializedName("parking_cnt") var parkingCnt: String?,
    @SerializedName("property_type_group") var propertyTypeGroup: String?,
    @SerializedName("tenant_cnt") var tenantCnt: String?,
    @SerializedName("is_top") var isTop: String?,
    @SerializedName("is_goodbuy") var isGoodbuy: String?,
    @SerializedName("is_discounted") var isDiscounted: String?,
    @SerializedName("is_investment") var isInvestment: String?,
    @SerializedName("portal_qrate_rate") var portalQrateRate: String?,
    @SerializedName("portal_qrate_cnt") var portalQrateCnt: String?,
    @SerializedName("istloris") var istloris: String?,
    @SerializedName("meta_title") var metaTitle: String?,
    @SerializedName("meta_keywords") var metaKeywords: String?,
    @SerializedName("meta_description") var metaDescription: String?,
    @SerializedName("uri_title") var uriTitle: String?,
    @SerializedName("offer_type_text") var offerTypeText: String?,
    @SerializedName("property_type_text") var propertyTypeText: String?,
    @SerializedName("property_subtype_text") var propertySubtypeText: String?,
    @SerializedName("description_shorten_100") var descriptionShorten100: String?,
    @SerializedName("description_shorten_150") var descriptionShorten150: String?,
    @SerializedName("description_shorten_200") var descriptionShorten200: String?,
    @SerializedName("description_shorten") var descriptionShorten: String?,
    @SerializedName("region_text") var regionText: String?,
    @SerializedName("city_text") var cityText: String?,
    @SerializedName("location") var location: String?,
    @SerializedName("zip_postal_text") var zipPostalText: String?,
    @SerializedName("full_zip_postal") var fullZipPostal: String?,
    @SerializedName("size_bruto_text") var sizeBrutoText: String?,
    @SerializedName("size_correct_text") var sizeCorrectText: String?,
    @SerializedName("price_correct_text") var priceCorrectText: String?,
    @SerializedName("price_m2_formatted") var priceM2Formatted: String?,
    @SerializedName("energy_cert_text") var energyCertText: String?,
    @SerializedName("investment_return_bruto_text") var investmentReturnBrutoText: String?,
    @SerializedName("full_address") var fullAddress: String?,
    @SerializedName("address_public") var addressPublic: Boolean,
    @SerializedName("additional") var additional: HashMap<String, Additional>,
    @SerializedName("connector") var connector: HashMap<String, Connector>,
    @SerializedName("agent") var agent: Agent?,
    @SerializedName("heating") var heating: HashMap<String, Heating>,
    @SerializedName("photo") var photo: List<Photo>?,
    @SerializedName("photo_json") var photoJson: String?,
    @SerializedName("row_url") var rowUrl: String?,
    @SerializedName("status_class") var statusClass: String?,
    @SerializedName("status_text") var statusText: String?,
    @SerializedName("energy_consumption_text") var energyConsumptionText: String = "",
    @SerializedName("equipped_text") var equippedText: String = "",
    @SerializedName("conditions_text") var conditionsText: String = "",
    @SerializedName("data_exposed") var dataExposed: String?,
    @SerializedName("size_parcel_text") var sizeParcelText: String = "",
    @SerializedName("website_item_url") var websiteItemUrl: String = "",
    @SerializedName("exposed_single") var exposedSingle: List<EstateGeneralItem>?,
    @SerializedName("isfavorite") var isFavorite: Boolean,
    @SerializedName("isblocked") var isBlocked: Boolean,
    @SerializedName("exposed_list") var exposedList: List<EstatePropertyItem>?,
    @SerializedName("exposed_header") var exposedHeaderList: List<EstatePropertyItem>?,
) : Serializable {
    // Reads no property of the record, so any caller can use it with any agency and image pair.
    fun fullPhotoUrl(agencyID: String?, imageID: String): String {
        // The agency ID and image ID are added as two path segments after a fixed base path. For
        // example, agencyID "12" and imageID "a.jpg" end the address with "/12/a.jpg". A null
        // agencyID is written as the literal text "null" in the path.
        return "https://media.estates.example/images/items/$agencyID/$imageID"
    }

    // Parses the photo JSON array into a list of strings.
    private fun convertJsonArrayPhotos(): ArrayList<String> {
        // An anonymous TypeToken subclass keeps the full generic type ArrayList<String>, which a
        // plain class reference would lose to erasure, so Gson knows to build a list of strings.
        val collectionType: Type = object : TypeToken<ArrayList<String>>() {}.type
        // A photoJson value of ["a.jpg","b.jpg"] yields a two-element list. Text that is not a
        // JSON array of strings makes Gson throw JsonSyntaxException instead of returning a
        // partial list.
        return Gson().fromJson(photoJson, collectionType)
    }

    // Tests only offerType and no other field.
    fun isOfferTypeSelling(): Boolean {
        // String equality, so the result is true only for exactly "1". A null offerType, "01" or "
        // 1" all give false.
        return offerType == "1"
    }
}
