/*
 * Holder for a string-keyed, unordered map of CodeRegister nodes.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

class Option {
    var options: HashMap<String, CodeRegister>? = null
        private set
}
