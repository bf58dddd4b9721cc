package jaltavo.com.mojikvadrati.data.models.user.criteria_item

/**
 * Reply envelope for a search criteria item; each part stays null when its key is missing.
 */
class Search {
    /**
     * @return The header
     */
    val header: SearchHeader? = null
    /**
     * @return The body
     */
    val body: SearchBody? = null

}
