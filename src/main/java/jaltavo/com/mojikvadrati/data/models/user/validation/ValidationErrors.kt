/*
 * Holds per-field error text for username, password and old password.
 */
package jaltavo.com.mojikvadrati.data.models.user.validation

class ValidationErrors {
    val username: String? = null
    val password: String? = null
    val old_password: String? = null
}
