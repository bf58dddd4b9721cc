// Stands in for io.realm.Realm (Realm Java): the served library has no native library for a JVM
// host. Each configuration keeps its objects in memory, by reference: the object createObject
// returns is the stored one. A transaction that throws is rolled back.
package io.realm

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class Realm private constructor(private val configuration: RealmConfiguration) {

    fun interface Transaction {
        fun execute(realm: Realm)

        fun interface OnSuccess {
            fun onSuccess()
        }

        fun interface OnError {
            fun onError(error: Throwable)
        }
    }

    companion object {
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            defaultConfiguration = RealmConfiguration.Builder().build()
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        /**
         * The first instance of a configuration finds its store new and runs initialData on it.
         */
        @JvmStatic
        fun getDefaultInstance(): Realm {
            val configuration = defaultConfiguration
                ?: throw IllegalStateException("Call Realm.init(Context) before creating a Realm instance")
            val realm = Realm(configuration)
            synchronized(configuration.store) {
                if (!configuration.created) {
                    configuration.created = true
                    configuration.initialData?.let { realm.executeTransaction(it) }
                }
            }
            return realm
        }

        internal fun fieldsOf(type: Class<*>): List<Field> {
            val fields = ArrayList<Field>()
            var current: Class<*>? = type
            while (current != null && current != RealmObject::class.java && current != Any::class.java) {
                current.declaredFields.filterTo(fields) { !Modifier.isStatic(it.modifiers) }
                current = current.superclass
            }
            return fields.onEach { it.isAccessible = true }
        }
    }

    private var inTransaction = false

    private val store get() = configuration.store

    fun executeTransaction(transaction: Transaction) {
        synchronized(store) {
            val rollback = snapshot()
            inTransaction = true
            try {
                transaction.execute(this)
            } catch (error: Throwable) {
                rollback()
                throw error
            } finally {
                inTransaction = false
            }
        }
    }

    /**
     * The transaction runs at once; onSuccess or onError is then posted to the calling thread's
     * looper, as a phone delivers them.
     */
    fun executeTransactionAsync(transaction: Transaction, onSuccess: Transaction.OnSuccess, onError: Transaction.OnError) {
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        val error = try {
            executeTransaction(transaction)
            null
        } catch (error: Throwable) {
            error
        }
        handler.post {
            if (error == null) onSuccess.onSuccess() else onError.onError(error)
        }
    }

    /**
     * As with a managed object, its RealmList fields start as empty lists, not null.
     */
    fun <E : RealmObject> createObject(type: Class<E>): E {
        checkInTransaction()
        val created = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        fieldsOf(type).filter { it.type == RealmList::class.java && it.get(created) == null }
            .forEach { it.set(created, RealmList<Any>()) }
        store.getOrPut(type) { ArrayList() }.add(created)
        return created
    }

    /** For a type with a primary key: the new object holds primaryKeyValue in that field. */
    fun <E : RealmObject> createObject(type: Class<E>, primaryKeyValue: Any?): E = createObject(type).also { created ->
        fieldsOf(type).single { it.isAnnotationPresent(PrimaryKey::class.java) }.set(created, primaryKeyValue)
    }

    fun deleteAll() {
        checkInTransaction()
        store.clear()
    }

    fun <E : RealmObject> where(type: Class<E>): RealmQuery<E> {
        @Suppress("UNCHECKED_CAST")
        return RealmQuery(synchronized(store) { store[type]?.toList() as List<E>? } ?: emptyList())
    }

    private fun checkInTransaction() {
        if (!inTransaction) {
            throw IllegalStateException("Changing Realm data can only be done from inside a transaction.")
        }
    }

    /**
     * Returns what puts back the stored objects, their field values and the contents of their lists.
     */
    private fun snapshot(): () -> Unit {
        val objects = store.mapValues { it.value.toList() }
        val values = store.values.flatten().flatMap { stored ->
            fieldsOf(stored.javaClass).map { field ->
                val value = field.get(stored)
                Triple(stored, field, value to (value as? RealmList<*>)?.toList())
            }
        }
        return {
            store.clear()
            objects.forEach { (type, list) -> store[type] = list.toMutableList() }
            values.forEach { (stored, field, saved) ->
                val (value, contents) = saved
                field.set(stored, value)
                if (contents != null) {
                    @Suppress("UNCHECKED_CAST")
                    (value as RealmList<Any?>).apply { clear(); addAll(contents) }
                }
            }
        }
    }
}
