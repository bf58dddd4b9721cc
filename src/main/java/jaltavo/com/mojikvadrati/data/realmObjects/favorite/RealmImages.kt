/*
 * Groups one preview image string and a list of further image strings under an id, all nullable.
 */
package jaltavo.com.mojikvadrati.data.realmObjects.favorite

import io.realm.RealmList
import io.realm.RealmObject
import jaltavo.com.mojikvadrati.data.realmObjects.RealmString

open class RealmImages : RealmObject() {
    var id: String? = null
    var preview: RealmString? = null
    var other: RealmList<RealmString>? = null
}
