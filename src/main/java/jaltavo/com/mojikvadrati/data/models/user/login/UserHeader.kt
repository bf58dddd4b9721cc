/*
 * Holds a login reply's header: type, status and validation flags, row count, request URI, API key
 * and per-field validation errors.
 */
package jaltavo.com.mojikvadrati.data.models.user.login

import jaltavo.com.mojikvadrati.data.models.user.validation.ValidationErrors

class UserHeader {
    val type: String? = null
    val isStatus: Boolean? = null
    val isValidation: Boolean? = null
    val validation_errors: ValidationErrors? = null
    val rows_count: Int? = null
    val request_uri: String? = null
    val api_key: String? = null
}
