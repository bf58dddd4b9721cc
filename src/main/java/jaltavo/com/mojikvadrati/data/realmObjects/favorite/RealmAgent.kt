/*
 * Persists an agent's contact details as nullable strings, left null until assigned.
 */
package jaltavo.com.mojikvadrati.data.realmObjects.favorite

import io.realm.RealmObject

open class RealmAgent : RealmObject() {
    var agency: String? = null
    var email: String? = null
    var fullName: String? = null
    var id: String? = null
    var image: String? = null
    var telPrimary: String? = null

}
