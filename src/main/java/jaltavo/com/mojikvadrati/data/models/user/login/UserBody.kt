/*
 * Holds the user record from a login reply: every field is nullable text except the nested match
 * object and two flags.
 */
package jaltavo.com.mojikvadrati.data.models.user.login

class UserBody {
    val agency: String? = null
    val administrator: String? = null
    val customer_id: String? = null
    val username: String? = null
    val connect: String? = null
    val connect_id: String? = null
    val givenname: String? = null
    val surname: String? = null
    val email: String? = null
    val full_name: String? = null
    val tel: String? = null
    val checked_new: String? = null
    val id: String? = null
    val s_contact_agents: String? = null
    val s_email_agents: String? = null
    val s_email_personalized: String? = null
    val s_show_personalized: String? = null
    val created_lt: String? = null
    val modified_lt: String? = null
    val date: String? = null
    val match: UserBodyMatch? = null

    /**
     * These default to false and true, so a newly constructed UserBody reads as logged out and
     * first-time.
     */
    val isLoggedIn: Boolean = false
    val isFirstTimer: Boolean = true
}
