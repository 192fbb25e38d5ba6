package com.rs.calculator.everyday.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.calculator.everyday.app.MRMyApplication
import com.rs.calculator.everyday.bean.BillInfoBean

/** The bill book's store: each list is kept as JSON in the "bill_data" preferences. */
class SharedPreUtils private constructor() {
    private val sp = MRMyApplication.CONTEXT.getSharedPreferences("bill_data", Context.MODE_PRIVATE)

    /** The months stored under [key], or null when nothing is stored. */
    fun getDataList(key: String): MutableList<BillInfoBean>? {
        // An absent key gives null, not an empty list.
        val json = sp.getString(key, null) ?: return null
        // The TypeToken subclass keeps the element type, so Gson builds BillInfoBean objects
        // rather than maps.
        return Gson().fromJson(json, object : TypeToken<MutableList<BillInfoBean>>() {}.type)
    }

    fun setDataList(key: String, list: List<BillInfoBean>) {
        // The whole list under [key] is rewritten; apply stores it in the background.
        sp.edit().putString(key, Gson().toJson(list)).apply()
    }

    fun clearAllData() {
        // Removes every list in "bill_data", not just one key.
        sp.edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(): SharedPreUtils = SharedPreUtils()
    }
}
