/*
 * Reads and writes single int, string and boolean settings in one private shared-preferences file.
 * With a null context, each getter returns its default (0, empty text or false) and each setter
 * does nothing.
 */
package com.lanmedor.core.common

import android.content.Context
import android.content.SharedPreferences

/** The app's key-value settings, kept in the shared-preferences file "app_prefs". */
object SharedPrefUtils {
    private const val PREFS_NAME = "app_prefs"

    private fun prefs(context: Context?): SharedPreferences? =
        context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getIntPreference(context: Context?, key: String): Int = prefs(context)?.getInt(key, 0) ?: 0

    fun setIntPreference(context: Context?, key: String, value: Int) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after already sees the new value.
        prefs(context)?.edit()?.putInt(key, value)?.apply()
    }

    fun getStringPreference(context: Context?, key: String): String = prefs(context)?.getString(key, "") ?: ""

    fun getBoolPreference(context: Context?, key: String): Boolean = prefs(context)?.getBoolean(key, false) ?: false

    fun setBoolPreference(context: Context?, key: String, value: Boolean) {
        prefs(context)?.edit()?.putBoolean(key, value)?.apply()
    }
}
