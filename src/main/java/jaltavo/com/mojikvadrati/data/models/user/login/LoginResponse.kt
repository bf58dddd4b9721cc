/*
 * Wraps a login reply as a nullable header and body.
 */
package jaltavo.com.mojikvadrati.data.models.user.login

class LoginResponse {
    val header: UserHeader? = null

    val body: UserBody? = null
}
