// Stands in for io.realm.RealmQuery (Realm Java): filters objects by the value of a named field.
package io.realm

class RealmQuery<E> internal constructor(private val items: List<E>) {

    fun equalTo(fieldName: String, value: String?) = filter(fieldName, value)

    fun equalTo(fieldName: String, value: Int?) = filter(fieldName, value)

    fun findFirst(): E? = items.firstOrNull()

    fun findAll() = RealmResults(items)

    private fun filter(fieldName: String, value: Any?) = RealmQuery(items.filter { item ->
        val field = Realm.fieldsOf(item!!.javaClass).firstOrNull { it.name == fieldName }
            ?: throw IllegalArgumentException("Invalid query: field '$fieldName' not found in class '${item.javaClass.simpleName}'.")
        field.get(item) == value
    })
}
