// Stands in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of generated managed
// subclasses. This store keeps the model objects themselves, so no class implements it.
package io.realm.internal

interface RealmObjectProxy {
    fun `realm$injectObjectContext`()
}
