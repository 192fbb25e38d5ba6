package com.rs.calculator.everyday.ui.convert.tax

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.app.MRMyApplication

/**
 * The cities of the salary calculator with their contribution rates and the limits of their
 * contribution bases, read from res/raw/tax_cities.json.
 */
object CalTaxTools {
    private class Limits(val title: String, val socialMin: Double, val socialMax: Double, val fundMin: Double, val fundMax: Double)

    private val limits: List<Limits> by lazy { read(object : TypeToken<List<Limits>>() {}) }

    private fun <T> read(type: TypeToken<T>): T =
        MRMyApplication.CONTEXT.resources.openRawResource(R.raw.tax_cities).reader().use {
            Gson().fromJson(it, type.type)
        }

    /** The cities and their rates. */
    @JvmStatic
    fun getCities(): List<CityBean> = read(object : TypeToken<List<CityBean>>() {})

    /** The social insurance base: the income kept within the city's limits. */
    @JvmStatic
    fun getFiveInsurance(income: Double, city: String): Double {
        val city = limits.first { it.title == city }
        return income.coerceIn(city.socialMin, city.socialMax)
    }

    /** The provident fund base: the income kept within the city's limits. */
    @JvmStatic
    fun getProvidentFund(income: Double, city: String): Double {
        val city = limits.first { it.title == city }
        return income.coerceIn(city.fundMin, city.fundMax)
    }
}
