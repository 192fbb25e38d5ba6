package com.rs.calculator.everyday.util

import android.content.Context
import android.content.SharedPreferences
import com.rs.calculator.everyday.app.MRMyApplication

/**
 * One SharedPreferences file per name.
 */
class SPUtils private constructor(name: String) {
    /**
     * The platform hands out one SharedPreferences per name, so all wrappers for a name share its
     * data.
     */
    private val sp: SharedPreferences =
        MRMyApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) {
        // apply writes to disk in the background; a read right after already sees the new value.
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    companion object {
        @JvmStatic
        fun getInstance(name: String): SPUtils = SPUtils(name)
    }
}
