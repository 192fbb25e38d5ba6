/*
 * Exposes one process-wide CookieJar whose two methods synchronize on the jar. Nothing is
 * persisted, so cookies end with the process.
 */
package com.rs.calculator.everyday.http

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** One cookie jar for every client, keeping the cookies of each host in memory. */
object CookieClass {
    private val jar = object : CookieJar {
        private val store = HashMap<String, MutableList<Cookie>>()

        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val list = store.getOrPut(url.host()) { ArrayList() }
            // A new cookie replaces any stored cookie of the same name for that host, while other
            // names stay; e.g. a second session cookie drops the first.
            list.removeAll { old -> cookies.any { it.name() == old.name() } }
            list.addAll(cookies)
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> = store[url.host()] ?: emptyList()
    }

    @JvmStatic
    fun getCookieJar(): CookieJar = jar
}
