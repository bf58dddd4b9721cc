/*
 * Holds two base URL string constants, grouped under a nested Rest object.
 */
package jaltavo.com.mojikvadrati.helpers

object Constants {

    object Rest {
        const val URL_100_KVADRATOV = "https://www.listings-portal.example/"
        const val URL_MOJI_KVADRATI = "https://app-portal.example/"
    }
}
