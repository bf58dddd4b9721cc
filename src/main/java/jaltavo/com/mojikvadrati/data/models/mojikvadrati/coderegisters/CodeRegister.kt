/*
 * Tree node read by field name; option nests child nodes by string key in insertion order.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

class CodeRegister {
    val id: String = "0"
    val text: String = ""
    var option: LinkedHashMap<String, CodeRegister>? = null
        private set
    var position: String? = null
        private set
}
