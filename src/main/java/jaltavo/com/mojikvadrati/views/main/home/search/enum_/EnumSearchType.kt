/*
 * Enumerates seven kinds of search selection, from property type down to floor.
 */
package jaltavo.com.mojikvadrati.views.main.home.search.enum_

enum class EnumSearchType {
    PROPERTY_TYPE,
    PROPERTY_SUB_TYPE,
    REGION,
    CITY,
    STREET,
    CITY_MULTI_SELECT,
    FLOOR,
}
