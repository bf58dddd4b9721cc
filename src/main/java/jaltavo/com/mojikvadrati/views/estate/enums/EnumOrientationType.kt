/*
 * Chooses which row layout and holder EstatePropertiesAdapter creates.
 */
package jaltavo.com.mojikvadrati.views.estate.enums

enum class EnumOrientationType {
    LINEAR, HORIZONTAL
}
