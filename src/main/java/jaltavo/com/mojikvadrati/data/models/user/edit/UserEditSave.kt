package jaltavo.com.mojikvadrati.data.models.user.edit

/**
 * Reply envelope for saving a user edit; each part stays null when its key is missing.
 */
class UserEditSave {
    /**
     * @return The header
     */
    val header: UserEditSaveHeader? = null
    /**
     * @return The body
     */
    val body: UserEditSaveBody? = null

}
