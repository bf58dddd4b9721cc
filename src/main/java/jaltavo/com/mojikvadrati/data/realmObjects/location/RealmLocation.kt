/*
 * Builds a tree of Realm locations from a CodeRegister hierarchy and appends its root to the
 * shared RealmCodeRegisterList. createParentLocations creates the root with the caller's parent
 * id, then passes each option to createChildrenLocations. That method recurses depth-first and
 * attaches each child to its parent's options list. Calls need an open write transaction and an
 * existing code register list.
 */
package jaltavo.com.mojikvadrati.data.realmObjects.location

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegister

/*
* Every parent element has parentID of 0
* */
open class RealmLocation : RealmObject() {
    companion object {
        const val PARENT_TEXT = "parentText"
        const val TYPE_PARENT = 0
        const val ID = "id"
        const val PARENT_ID = "parentID"
        const val TEXT = "text"
        const val POSITION = "position"

        /**
         * Only the values of the option map become children; the keys are ignored. The root is
         * added to the shared list only after its whole subtree is built.
         */
        fun createParentLocations(realm: Realm, codeRegister: CodeRegister, parentID: Int) {
            val codeRegisterList = realm.where(RealmCodeRegisterList::class.java).findFirst()
            val locationList = codeRegisterList?.realmLocationRealmList!!
            val location = realm.createObject(RealmLocation::class.java)
            location.id = Integer.valueOf(codeRegister.id)
            location.parentID = parentID
            location.text = codeRegister.text
            // A null position throws at the !!.
            location.position = codeRegister.position!!.toInt()
            location.options = RealmList<RealmLocation>()
            codeRegister.option?.let {
                it.forEach { (_, value) ->
                    location.options!!.let {
                        // Each child gets this node's id as its parentID and this register's text
                        // as its parentText.
                        createChildrenLocations(realm, it, value, location.id, codeRegister.text)
                    }
                }
            }
            locationList.add(location)
        }

        // Recursively adds a location and all of its nested options to the given list
        private fun createChildrenLocations(
            realm: Realm, options: RealmList<RealmLocation>,
            codeRegister: CodeRegister, parentID: Int, parentText: String?
        ) {
            val location = realm.createObject(RealmLocation::class.java)
            location.id = Integer.valueOf(codeRegister.id)
            location.parentID = parentID
            location.text = codeRegister.text
            location.position = codeRegister.position!!.toInt()
            location.options = RealmList<RealmLocation>()
            // A null parentText throws here. For the root's direct children, this value is the
            // root register's text.
            location.parentText = parentText!!
            codeRegister.option?.let {
                it.forEach { (_, value) ->
                    location.options!!.let {
                        createChildrenLocations(realm, it, value, location.id, codeRegister.text)
                    }
                }
            }
            // A node joins its parent's options only after its own children are added, so each
            // list keeps the order of the option map.
            options.add(location)
        }
    }

    /**
     * True only when parentID is 0, for example a root created with parentID 0.
     */
    val isParent: Boolean get() {
        return parentID == TYPE_PARENT
    }

    var id: Int = 0
    var parentID: Int = 0
    var position: Int = 0
    var parentText: String = ""
    var text: String? = null
    /**
     * Child nodes are reachable only through this list; they are never added to the top-level
     * location list.
     */
    var options: RealmList<RealmLocation>? = null
}
