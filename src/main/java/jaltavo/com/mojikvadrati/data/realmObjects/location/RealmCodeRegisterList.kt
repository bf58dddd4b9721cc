/*
 * Root Realm object whose location and criteria lists receive new RealmLocation and RealmCriteria
 * entries.
 */
package jaltavo.com.mojikvadrati.data.realmObjects.location

import io.realm.RealmList
import io.realm.RealmObject

open class RealmCodeRegisterList: RealmObject() {
    var realmLocationRealmList: RealmList<RealmLocation>? = null
    var realmCriteriaRealmList: RealmList<RealmCriteria>? = null
}
