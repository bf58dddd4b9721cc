/*
 * Error model that Gson fills from JSON or that the factories below build; both numeric codes read
 * back as 0 when they are unset.
 */
package jaltavo.com.mojikvadrati.data.models

import com.google.gson.annotations.SerializedName

class MyError {
    @SerializedName("errorCode")
    var errorCode: Int? = null
        get() = field ?: 0

    @SerializedName("message")
    var message: String = ""

    @SerializedName("code")
    var code: Int? = null
        get() = field ?: 0

    var requestCanceled: Boolean = false

    constructor()

    /**
     * A null argument still reads back as 0 through the code getter.
     */
    constructor(code: Int?) {
        this.code = code
    }

    companion object {
        fun getUnknownError(): MyError {
            return MyError(-1)
        }

        fun getNoResultsError(): MyError {
            return MyError(3)
        }
    }

}
