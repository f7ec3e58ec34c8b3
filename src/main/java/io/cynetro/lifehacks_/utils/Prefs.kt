/*
 * Holds one SharedPreferences that Builder.build sets, and every getter and putter reads it. A
 * call made before build fails on the uninitialized lateinit property. Writes use apply, which
 * updates memory at once and writes to disk in the background.
 */
package io.cynetro.lifehacks_.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's key-value settings over SharedPreferences, set up once by MyApplication through
 * [Builder]. Missing keys read as the given default ("" / false / 0).
 */
object Prefs {
    private lateinit var prefs: SharedPreferences

    class Builder {
        private var context: Context? = null
        private var mode = Context.MODE_PRIVATE
        private var prefsName: String? = null
        private var useDefault = false

        fun setContext(context: Context) = apply { this.context = context }
        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setPrefsName(name: String) = apply { prefsName = name }
        fun setUseDefaultSharedPreference(useDefault: Boolean) = apply { this.useDefault = useDefault }

        fun build() {
            // A builder without setContext fails at build, not at the first read.
            val context = context ?: throw IllegalStateException("Prefs needs a context")
            // With no name given, or when the default is requested, the app's default preferences
            // file is used and mode is ignored.
            prefs = if (useDefault || prefsName == null) PreferenceManager.getDefaultSharedPreferences(context)
            else context.getSharedPreferences(prefsName, mode)
        }
    }

    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = prefs.getString(key, defValue) ?: defValue

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = prefs.getBoolean(key, defValue)

    @JvmOverloads
    fun getInt(key: String, defValue: Int = 0): Int = prefs.getInt(key, defValue)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    /**
     * Removes every key in the file, not only keys written through this object.
     */
    fun clear() = prefs.edit().clear().apply()
}
