/*
 * City entry whose nullable fields stay null for any key missing from the JSON.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

class LocationCity {
    var id: String? = null
        private set
    var text: String? = null
        private set
    var position: String? = null
        private set
}
