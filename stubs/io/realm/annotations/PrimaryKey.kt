// Stands in for io.realm.annotations.PrimaryKey (Realm Java): marks the field that identifies a
// stored object.
package io.realm.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
