/*
 * Body of ForgotPassword with one nullable email, defaulting to null.
 */
package jaltavo.com.mojikvadrati.data.models.user.forgot_password

class ForgotPasswordBody {
    /**
     * @return The email
     */
    val email: String? = null

}
