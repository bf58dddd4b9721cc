package jaltavo.com.mojikvadrati.data.models.user.item_clicked

import java.io.Serializable

/**
 * One entry of the estate's agent list; agency holds a nested Agency object, or null when the key
 * is absent.
 */
class Agent : Serializable {
    /**
     * @return The id
     */
    val id: String? = null
    /**
     * @return The fullName
     */
    val fullName: String? = null
    /**
     * @return The telPrimary
     */
    val telPrimary: String? = null
    /**
     * @return The email
     */
    val email: String? = null
    /**
     * @return The image
     */
    val image: String? = null
    /**
     * @return The agency
     */
    val agency: Agency? = null
}
