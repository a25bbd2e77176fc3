/*
 * Wraps one SharedPreferences file with typed put and get calls; every write uses apply, so it
 * takes effect in memory at once and reaches disk asynchronously.
 */
package app.core.util

import android.content.Context
import com.bcnd.fhjdje.jdkke.SSKDJPY

/**
 * The app's one key-value store, over SharedPreferences.
 */
object PreferenceStore {

    /**
     * A getter, not a stored field, so each call fetches the preferences again from the current
     * context; the file "app_store" is private to the app.
     */
    private val prefs get() = SSKDJPY.getContext().getSharedPreferences("app_store", Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    /**
     * Absent keys read as false, 0 or 0L, so an unset key and a stored zero look the same;
     * contains tells them apart.
     */
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    fun get(key: String): Long = getLong(key)

    /** "" when the key is absent. */
    fun getString(key: String): String = prefs.getString(key, null) ?: ""

    fun contains(key: String): Boolean = prefs.contains(key)
}
