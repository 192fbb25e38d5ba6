package com.rs.calculator.everyday.util

import com.tencent.mmkv.MMKV

/**
 * Reads and writes the app's key-value settings in MMKV's default store.
 */
object MmkvUtil {
    /**
     * MMKV must be initialised before the first read or write. The default store is looked up on
     * each access.
     */
    private val kv: MMKV get() = MMKV.defaultMMKV()

    /**
     * Types not listed are stored as their toString text and come back only through getString.
     */
    @JvmStatic
    fun set(key: String, value: Any?) {
        when (value) {
            // Null removes the key, so later reads give their default.
            null -> kv.removeValueForKey(key)
            is String -> kv.encode(key, value)
            is Boolean -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            is Float -> kv.encode(key, value)
            else -> kv.encode(key, value.toString())
        }
    }

    @JvmStatic
    fun setInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    /**
     * An unset key reads as "".
     */
    @JvmStatic
    fun getString(key: String): String = kv.decodeString(key, "") ?: ""

    /** An unset key reads as false. */
    @JvmStatic
    fun getBoolean(key: String): Boolean = kv.decodeBool(key, false)

    /** An unset key reads as true. */
    @JvmStatic
    fun getBooleanNew(key: String): Boolean = kv.decodeBool(key, true)

    /**
     * The default is returned only when the key is unset.
     */
    @JvmStatic
    fun getInt(key: String, defaultValue: Int = 0): Int = kv.decodeInt(key, defaultValue)
}
