/*
 * Selects the listing, title, adapter and sort visibility HomeMoreFragment shows.
 */
package jaltavo.com.mojikvadrati.views.main.home.more

enum class HomeType {
    MOST_VIEWED, TOP_WEEK, PRESTIGE, WORTH_VISIT, STUDENTS, NEW_BUILDINGS, NEW_BUILDINGS_RESULTS
}
