package jaltavo.com.mojikvadrati.data.models.user.forgot_password

/**
 * Reply envelope for a forgotten password request; each part stays null when its key is missing.
 */
class ForgotPassword {
    /**
     * @return The header
     */
    val header: ForgotPasswordHeader? = null
    /**
     * @return The body
     */
    val body: ForgotPasswordBody? = null

}
