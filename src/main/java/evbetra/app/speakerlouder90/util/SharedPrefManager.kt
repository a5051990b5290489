/*
 * Wraps one private SharedPreferences file, app_prefs, with typed getters and setters. Every write
 * goes through apply, so it is saved to disk in the background while later reads in the same
 * process already see it. A list of strings is kept as JSON text under a single key.
 */
package evbetra.app.speakerlouder90.util

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's one preferences file, shared by both apps (SessionManager reads the same file).
 */
open class SharedPrefManager(context: Context) {

    /**
     * Uses the application context, so holding this object doesn't keep an activity alive.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        const val PREFS_NAME = "app_prefs"
    }

    /**
     * A missing key, or one stored as null, comes back as an empty string, unlike the two-argument
     * overload.
     */
    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean = false): Boolean = preferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String, defValue: Int = 0): Int = preferences.getInt(key, defValue)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getLong(key: String, defValue: Long = 0L): Long = preferences.getLong(key, defValue)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun contain(key: String): Boolean = preferences.contains(key)

    fun putListString(key: String, list: ArrayList<String>) = putString(key, Gson().toJson(list))

    /**
     * A missing key gives null JSON, which Gson turns into null, so the caller gets a new empty
     * list.
     */
    fun getListString(key: String): ArrayList<String> =
        Gson().fromJson<ArrayList<String>>(getString(key, null), object : TypeToken<ArrayList<String>>() {}.type)
            ?: ArrayList()
}
