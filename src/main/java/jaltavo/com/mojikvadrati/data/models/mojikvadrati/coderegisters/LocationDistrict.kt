/*
 * District entry with id and text; missing keys leave them null.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

class LocationDistrict {
    var id: String? = null
        private set
    var text: String? = null
        private set
}
