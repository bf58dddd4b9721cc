/*
 * Stores a single integer version in Realm, defaulting to 0.
 */
package jaltavo.com.mojikvadrati.data.realmObjects

import io.realm.RealmObject

open class RealmCodeRegisterVersion: RealmObject() {

    var version: Int = 0

}
