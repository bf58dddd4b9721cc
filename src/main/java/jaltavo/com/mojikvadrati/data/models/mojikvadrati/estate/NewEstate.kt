/*
 * Collects the fields of an estate being entered as mutable, nullable properties that are filled
 * in step by step. isAllEntered then reports whether the required ones are set.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.estate

import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation
import jaltavo.com.mojikvadrati.libraries.image_picker.model.Image

class NewEstate {
    var offerType: Int? = null
    var propertyType: RealmCriteria? = null
    var propertySubType: RealmCriteria? = null
    var region: RealmLocation? = null
    var city: RealmLocation? = null
    var street: RealmLocation? = null
    var address: String? = null
    var zipPostal: String? = null
    var floor: RealmCriteria? = null
    var size: String? = null
    var yearBuilt: String? = null
    var description: String? = null
    var price: String? = null
    var phoneNumber: String? = null
    var email: String? = null
    /**
     * Starts as an empty list rather than null, so images can be added without a null check.
     */
    var selectedImages: MutableList<Image> = mutableListOf()
    var selectedExtras: List<RealmCriteria>? = null

    fun isAllEntered():
            Boolean {
        // Needs offer type and both property types set, and address, zip, size, price and phone
        // non-empty; null and empty text both fail. The other fields are not checked.
        return offerType != null &&
                propertyType != null &&
                propertySubType != null &&
                address?.isNotEmpty() == true &&
                zipPostal?.isNotEmpty() == true &&
                size?.isNotEmpty() == true &&
                price?.isNotEmpty() == true &&
                phoneNumber?.isNotEmpty() == true
    }


}
