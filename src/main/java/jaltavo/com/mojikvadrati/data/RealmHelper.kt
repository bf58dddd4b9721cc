/*
 * Keeps one default Realm instance behind a lazily created singleton and provides reads and writes
 * for location and criteria code registers plus a stored version number. saveCodeRegisters imports
 * a CodeRegisterData tree in a background transaction, sending each criteria entry through the
 * recursive addAllInside and each location root to RealmLocation.createParentLocations. The query
 * methods then read those rows back by id, parentID or text, mostly copying results into
 * ArrayLists. Every synchronous method uses the Realm opened at construction, so callers stay on
 * the thread that first touched instance.
 */
package jaltavo.com.mojikvadrati.data

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm
import jaltavo.com.mojikvadrati.data.enum_.CodeRegisterType
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegister
import jaltavo.com.mojikvadrati.data.models.mojikvadrati.coderegisters.CodeRegisterData
import jaltavo.com.mojikvadrati.data.realmObjects.RealmCodeRegisterVersion
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCodeRegisterList
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmCriteria
import jaltavo.com.mojikvadrati.data.realmObjects.location.RealmLocation

/**
 * We use RealmDatabase as our backend database for saving locationHashMap and criteriaHashMap
 */
class RealmHelper {
    /**
     * Log tag used by getCriteriaText.
     */
    val TAG = "CodeRepository"

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so the first access anywhere creates the
         * single helper and opens its Realm.
         */
        val instance: RealmHelper by lazy {
            RealmHelper()
        }
    }

    /**
     * Opened once and never closed here; a Realm instance may only be used on the thread that
     * opened it.
     */
    private val realm: Realm = Realm.getDefaultInstance()

    fun cleanDataBase() {
        // deleteAll removes objects of every model class, including the version row and any
        // RealmCodeRegisterList.
        realm.executeTransaction { realm ->
            realm.deleteAll()
        }

    }

    fun setCurrentVersion(currentVersion: Int) {
        // Creates a new version row on every call rather than updating an existing one.
        realm.executeTransaction { realm ->
            val realmCodeRegisterVersion = realm.createObject(RealmCodeRegisterVersion::class.java)
            realmCodeRegisterVersion.version = currentVersion
        }
    }

    fun getCodeRegisterVersion(): Int? {
        val version = realm.where(RealmCodeRegisterVersion::class.java).findFirst()
        // Null when no version row exists, for example right after cleanDataBase.
        return version?.version
    }

    fun createCodeRegisterList() {
        realm.executeTransaction {
            it.createObject(RealmCodeRegisterList::class.java)
        }
    }

    //region == Location register functions
    fun getLocationsFromParent(parentID: Int, id: Int? = null): List<RealmLocation> {
        // With id set, the result is the options list of the first child of parentID whose id
        // matches, for example parentID 0 and id 5 gives the options of location 5 under 0, or
        // empty if it is absent; without id it is all children of parentID.
        val parents = realm.where(RealmLocation::class.java).equalTo("parentID", parentID).findAll()

        id?.let {
            val options = parents.where().equalTo("id", id).findFirst()?.options ?: listOf<RealmLocation>()
            return ArrayList<RealmLocation>().apply {
                options.forEach {
                    add(it)
                }
            }
        }

        return ArrayList<RealmLocation>().apply {
            parents.forEach {
                add(it)
            }
        }
    }

    fun getKrajLocation(parentID: Int, id: Int): List<RealmLocation> {
        // Here parentID is matched against a location's id field, not its parentID, and its
        // options are then filtered by id.
        val options = realm.where(RealmLocation::class.java).equalTo("id", parentID).findFirst()?.options
        return ArrayList<RealmLocation>().apply {
            (options?.where()?.equalTo("id", id)?.findAll() ?: listOf<RealmLocation>()).forEach {
                add(it)
            }
        }
    }

    fun getOptionsFromLocation(myLocation: RealmLocation): List<RealmLocation> {
        val options = myLocation.options
        return ArrayList<RealmLocation>().apply {
            (options ?: listOf<RealmLocation>()).forEach {
                add(it)
            }
        }
    }

    fun getLocationsNamesFromParent(parent_id: Int): List<String> {
        val names = getLocationsFromParent(parent_id, null)
        return ArrayList<String>().apply {
            names.forEach {
                // Locations with null text are skipped, so the list can be shorter than the
                // children found.
                it.text?.let { name ->
                    add(name)
                }

            }
        }
    }

    fun getLocationFromName(name: String): RealmLocation? {
        return realm.where(RealmLocation::class.java).equalTo("text", name).findFirst()
    }

    fun getLocationFromName(name: String, parentID: String): RealmLocation? {
        // toInt throws NumberFormatException for non-numeric input, as in the string-id lookups
        // below.
        return realm.where(RealmLocation::class.java).equalTo("text", name).equalTo("parentID", parentID.toInt()).findFirst()
    }

    fun getLocationFromID(id: String): RealmLocation? {
        return realm.where(RealmLocation::class.java).equalTo("id", id.toInt()).findFirst()
    }

    fun getLocationsFromID(id: String): List<RealmLocation> {
        // Returns the RealmResults themselves instead of copying them into an ArrayList like the
        // other list methods.
        return realm.where(RealmLocation::class.java).equalTo("id", id.toInt()).findAll()
    }

    fun getLocationFromIDAndParentID(id: String, parent_id: String): RealmLocation? {
        return realm.where(RealmLocation::class.java).equalTo("id", id.toInt()).equalTo("parentID", parent_id.toInt()).findFirst()
    }

    fun getLocationFromIDAndName(id: String, name: String): RealmLocation? {
        return realm.where(RealmLocation::class.java).equalTo("id", id.toInt()).equalTo("text", name).findFirst()
    }

    fun getLocationRegion(id: String): RealmLocation? {
        // Matches only rows whose parentID equals RealmLocation.TYPE_PARENT.
        return realm.where(RealmLocation::class.java).equalTo("id", id.toInt()).equalTo("parentID", RealmLocation.TYPE_PARENT).findFirst()
    }
    //endregion


    //region == Criteria register functions
    fun getCriteriaID(text: String): Int? {
        val criteria = realm.where(RealmCriteria::class.java).equalTo(RealmCriteria.TEXT, text).findFirst()
        return criteria?.id
    }

    fun getCriteriaOptions(parent_id: Int, id: Int? = null): List<RealmCriteria> {

        // Let's check if we have Criteria with ID
        id?.let {
            // When id is given, parent_id is ignored: getCriteriaOptions(3, 7) returns the
            // children of criteria 7, not of 3.
            val results = realm.where(RealmCriteria::class.java).equalTo(RealmCriteria.PARENT, id).findAll()
            return ArrayList<RealmCriteria>().apply {
                results.forEach {
                    add(it)
                }
            }
        }

        val results = realm.where(RealmCriteria::class.java).equalTo(RealmCriteria.PARENT, parent_id).findAll()
        return ArrayList<RealmCriteria>().apply {
            results.forEach {
                add(it)
            }
        }
    }

    fun getCriteria(parentId: Int, id: Int): RealmCriteria? {
        return realm.where(RealmCriteria::class.java)
            .equalTo(RealmCriteria.PARENT, parentId)
            .equalTo(RealmCriteria.ID, id)
            .findFirst()
    }

    fun getCriteria(text: String): RealmCriteria? {
        return realm.where(RealmCriteria::class.java)
            .equalTo(RealmCriteria.TEXT, text)
            .findFirst()
    }

    fun getCriteriaText(id: String, parent_text: String): String? {
        // Uses toIntOrNull, so non-numeric id or parent_text do not throw here; parent_text is
        // compared as a number against the parent field.
        val results = realm.where(RealmCriteria::class.java)
            .equalTo(RealmCriteria.ID, id.toIntOrNull())
            .equalTo(RealmCriteria.PARENT, parent_text.toIntOrNull())
            .findAll()

        results?.let {
            results.forEach {
                Log.d(TAG, "getCriteriaText: ${it.text}")
            }
        }

        var text: String? = null
        // Only the first match's text is returned; every match is logged above.
        if (results != null && results.size > 0) {
            results[0]?.let {
                text = it.text
            }
        } else {
            Log.d(TAG, "getCriteriaText: Didn't found anything")
        }
        return text
    }
    //endregion


    fun saveCodeRegisters(codeRegister: CodeRegisterData, onFinishedSaving: (Boolean) -> (Unit)) {
        // Runs on a background thread with its own Realm in the lambda, which shadows the field;
        // one of the two callbacks then reports true on commit or false on any exception, after
        // which Realm rolls the transaction back.
        realm.executeTransactionAsync({ realm ->

            // Check if we have our criteria option or not
            codeRegister.criteriaHashMap?.let {
                // Map keys are parent ids as strings; addAllInside converts them with toInt.
                it.forEach { (parentID, category) ->
                    addAllInside(realm, parentID, category, CodeRegisterType.CRITERIA)
                }
            }

            codeRegister.locationHashMap?.let {
                // The lambda's codeRegister shadows the method parameter and is one location root.
                it.forEach { (parentID, codeRegister) ->
                    addAllInside(realm, parentID, codeRegister, CodeRegisterType.LOCATION, codeRegister.text)
                }
            }
        }, {
            onFinishedSaving(true)
        }, { exception ->
            FirebaseCrashlytics.getInstance().log("Problem with saving codeRegisters: ${exception.localizedMessage}")
            onFinishedSaving(false)
        })
    }

    /**
     * Walks a CodeRegister tree depth first; a null node ends that branch without writing
     * anything.
     */
    private fun addAllInside(realm: Realm, oldParentID: String, codeRegister: CodeRegister?, code: CodeRegisterType, oldParentText: String = "", isParent: Boolean = true) {
        // Let's check inside for multiple objects

        if (codeRegister == null) {
            return
        }

        codeRegister.let {
            val options = codeRegister.option
            val text = codeRegister.text.trim()
            val codeId = codeRegister.id

            when (code) {
                CodeRegisterType.CRITERIA -> {

                    // A top-level entry whose key equals its trimmed text becomes a root with
                    // parent 0; key "Age" with text "Age" gives 0, while key "12" with text "Age"
                    // keeps parent 12.
                    val parentID =
                        if (oldParentID == text)
                            "0"
                        else {
                            oldParentID
                        }

                    // A non-numeric id or parent throws here, which fails the whole async
                    // transaction and leads to onFinishedSaving(false).
                    RealmCriteria.createCriteria(realm, codeId.toInt(), parentID.toInt(), text)

                    options?.let {
                        options.forEach {
                            // Each child is stored with this node's codeId as its parent, so the
                            // tree flattens into rows linked by id.
                            addAllInside(realm, codeId, it.value, code, isParent = false)
                        }
                    }


                }
                CodeRegisterType.LOCATION -> {
                    // Locations are not recursed here; the whole node goes to
                    // createParentLocations marked TYPE_PARENT.
                    RealmLocation.createParentLocations(realm, codeRegister, RealmLocation.TYPE_PARENT)
                }
            }
        }
    }


}
