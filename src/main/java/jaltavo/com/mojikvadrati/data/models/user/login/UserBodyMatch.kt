/*
 * Maps a match object; Gson fills _new from the JSON key new.
 */
package jaltavo.com.mojikvadrati.data.models.user.login

import com.google.gson.annotations.SerializedName

class UserBodyMatch {
    @SerializedName("new")
    val _new: String? = null
    val all: String? = null
}
