/*
 * Gives subclasses string and boolean property delegates backed by one SharedPreferences instance
 * held in the companion, so every subclass reads and writes the same store under its property
 * names.
 */
package jaltavo.com.mojikvadrati.data.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of the app's preference classes: each delegated property is stored in one
 * SharedPreferences file under the property's name. init must run first (MyApplication.onCreate).
 */
abstract class Preferences {

    companion object {
        /**
         * Shared by every subclass; any get or set before init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var preferences: SharedPreferences

        fun init(appContext: Context) {
            preferences = appContext.getSharedPreferences(appContext.packageName + "_preferences", Context.MODE_PRIVATE)
        }
    }

    fun stringPref(defaultValue: String = "") = object : ReadWriteProperty<Any, String> {
        // The elvis also turns a null from getString into the default.
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getString(property.name, defaultValue) ?: defaultValue

        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) = preferences.edit().putString(property.name, value).apply()
    }

    fun booleanPref(defaultValue: Boolean = false) = object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getBoolean(property.name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) = preferences.edit().putBoolean(property.name, value).apply()
    }
}
