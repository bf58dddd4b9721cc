/*
 * Wraps one nullable String in a Realm object so that strings can sit in RealmLists.
 */
package jaltavo.com.mojikvadrati.data.realmObjects

import io.realm.RealmObject

open class RealmString() : RealmObject() {
    constructor(value: String) : this() {
        this.value = value
    }

    var value: String? = null

}
