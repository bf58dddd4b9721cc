/*
 * Two kinds of code register: location entries and criteria entries.
 */
package jaltavo.com.mojikvadrati.data.enum_

enum class CodeRegisterType {
    LOCATION, CRITERIA
}
