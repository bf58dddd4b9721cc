/*
 * Stores criteria entries with an id, a parent id and text, and appends new ones to the shared
 * RealmCodeRegisterList.
 */
package jaltavo.com.mojikvadrati.data.realmObjects.location

import io.realm.Realm
import io.realm.RealmObject

open class RealmCriteria: RealmObject() {
    companion object {
        /**
         * These match the property names, for use in field-based queries.
         */
        val TEXT = "text"
        var PARENT = "parent"
        var ID = "id"
        const val TYPE_CRITERIA = 4

        /**
         * Must run inside a write transaction. A RealmCodeRegisterList with a non-null criteria
         * list must already exist, or the !! throws. Duplicate ids are not checked.
         */
        fun createCriteria(realm: Realm, id: Int, parentId: Int, text: String) {
            val codeRegisterList = realm.where(RealmCodeRegisterList::class.java).findFirst()!!
            val criteriaList = codeRegisterList.realmCriteriaRealmList!!
            val criteria = realm.createObject(RealmCriteria::class.java)
            criteria.id = id
            criteria.parent = parentId
            criteria.text = text
            criteriaList.add(criteria)
        }
    }


    var text: String? = null
    var parent: Int? = null
    var id: Int? = null
}
