/*
 * Top-level Gson envelope of a status string plus CodeRegisterData; either stays null when its key
 * is absent.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters

import com.google.gson.annotations.SerializedName

class CodeRegisterResponse {
    @SerializedName("status")
    var status: String? = null
        private set

    @SerializedName("data")
    var data: CodeRegisterData? = null
        private set
}
