// Stands in for io.realm.RealmConfiguration (Realm Java). A configuration owns its in-memory store,
// so a new configuration starts with a new, empty store.
package io.realm

class RealmConfiguration private constructor(internal val initialData: Realm.Transaction?) {

    internal val store = LinkedHashMap<Class<*>, MutableList<RealmObject>>()
    internal var created = false

    class Builder {
        private var initialData: Realm.Transaction? = null

        /**
         * Nothing is kept between runs, so there is never a schema to migrate.
         */
        fun deleteRealmIfMigrationNeeded() = this

        fun initialData(transaction: Realm.Transaction) = apply { initialData = transaction }

        fun allowWritesOnUiThread(allow: Boolean) = this

        fun allowQueriesOnUiThread(allow: Boolean) = this

        fun build() = RealmConfiguration(initialData)
    }
}
