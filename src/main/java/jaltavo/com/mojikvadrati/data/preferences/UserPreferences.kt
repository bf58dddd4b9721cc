/*
 * Exposes user settings as properties delegated to stringPref and booleanPref.
 */
package jaltavo.com.mojikvadrati.data.preferences

class UserPreferences : Preferences() {

    var fcmToken by stringPref()

    var loggedInAnonymous by booleanPref()

    var userID by stringPref()

    var notificationsEnabled by booleanPref()

}
