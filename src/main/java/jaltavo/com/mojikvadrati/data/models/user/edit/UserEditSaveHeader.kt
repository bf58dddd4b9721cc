package jaltavo.com.mojikvadrati.data.models.user.edit

import jaltavo.com.mojikvadrati.data.models.user.validation.ValidationErrors

/**
 * Gson matches keys to field names as written, so isStatus and isValidation read keys named
 * "isStatus" and "isValidation". Renaming a field changes the key it reads.
 */
class UserEditSaveHeader {
    /**
     * @return The api_key
     */
    val api_key: String? = null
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
    val isStatus: Boolean? = null
    /**
     * @return The request_uri
     */
    val request_uri: String? = null
    /**
     * @return The validation
     */
    val isValidation: Boolean? = null

}
