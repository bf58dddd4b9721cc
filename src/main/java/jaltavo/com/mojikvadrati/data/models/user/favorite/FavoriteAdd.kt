package jaltavo.com.mojikvadrati.data.models.user.favorite

/**
 * Reply envelope for adding a favorite; each part stays null when its key is missing.
 */
class FavoriteAdd {
    /**
     * @return The header
     */
    val header: FavoriteAddHeader? = null
    /**
     * @return The body
     */
    val body: FavoriteAddBody? = null

}
