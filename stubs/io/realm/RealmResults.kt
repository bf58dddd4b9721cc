// Stands in for io.realm.RealmResults (Realm Java): the objects a query found, as a list that can
// be queried further.
package io.realm

class RealmResults<E> internal constructor(private val items: List<E>) : AbstractList<E>() {
    override val size get() = items.size

    override fun get(index: Int) = items[index]

    fun where() = RealmQuery(items)
}
