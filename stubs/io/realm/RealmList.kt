// Stands in for io.realm.RealmList (Realm Java): a mutable list that can be queried.
package io.realm

class RealmList<E> : ArrayList<E>() {
    fun where() = RealmQuery<E>(this)
}
