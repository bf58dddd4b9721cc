/*
 * Selects which title and text InfoActivity shows when started.
 */
package jaltavo.com.mojikvadrati.views.main.profile

enum class EnumTypeInfo {
    ADS,
    HELP_AND_INFO
}
