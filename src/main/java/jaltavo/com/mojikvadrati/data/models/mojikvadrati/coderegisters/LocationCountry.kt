/*
 * Country entry holding code, id and position strings, each null when absent.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

class LocationCountry {
    var code: String? = null
        private set
    var id: String? = null
        private set
    var position: String? = null
        private set
}
