package com.rs.calculator.everyday.util

object AppSizeUtils {
    /**
     * True when [server] is a newer version than [current]; versions are compared part by part
     * ("1.2.10" is newer than "1.2.9"), a missing part counting as 0.
     */
    @JvmStatic
    fun isUpdata(current: String, server: String): Boolean {
        // A part that is not a number counts as 0, so "1.2.beta" reads as 1, 2, 0.
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = server.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            // The first differing part decides. "1.2" and "1.2.0" are equal and give false.
            if (x != y) return y > x
        }
        return false
    }
}
