/*
 * Region entry with text, id and position, all nullable and privately settable.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

class LocationRegion {
    var text: String? = null
        private set
    var id: String? = null
        private set
    var position: String? = null
        private set
}
