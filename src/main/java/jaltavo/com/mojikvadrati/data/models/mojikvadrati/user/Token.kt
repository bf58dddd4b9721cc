/*
 * Wraps the JSON "instance_id_token" value, which may be null.
 */
package jaltavo.com.mojikvadrati.data.models.mojikvadrati.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Token(
    @SerializedName("instance_id_token")
    val instanceIDToken: String?
) : Serializable
