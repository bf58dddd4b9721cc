package jaltavo.com.mojikvadrati.data.models.user.forgot_password

import jaltavo.com.mojikvadrati.data.models.user.validation.ValidationErrors

/**
 * Unlike the other headers, the keys read here are "apikey", "status" and "validation", matching
 * these field names. Renaming a field changes the key Gson reads.
 */
class ForgotPasswordHeader {
    /**
     * @return The apikey
     */
    val apikey: String? = null
    /**
     * @return The rows_count
     */
    val rows_count: Int? = null
    /**
     * @return The last_error
     */
    val last_error: String? = null
    /**
     * @return The type
     */
    val type: String? = null
    /**
     * @return The validation_erros
     */
    val validation_erros: ValidationErrors? = null
    /**
     * @return The status
     */
    val status: Boolean? = null
    /**
     * @return The request_uri
     */
    val request_uri: String? = null
    /**
     * @return The validation
     */
    val validation: Boolean? = null

}
