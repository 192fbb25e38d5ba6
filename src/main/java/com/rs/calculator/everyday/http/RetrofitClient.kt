/*
 * Creates the ApiService for its host type on first use and sets CookieClass's cookie jar on the
 * OkHttp builder.
 */
package com.rs.calculator.everyday.http

import okhttp3.OkHttpClient

class RetrofitClient(hostType: Int) : BaseRetrofitClient() {
    val service by lazy { getService(ApiService::class.java, hostType) }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        val cookieJar = CookieClass.getCookieJar()
        builder.cookieJar(cookieJar)
    }
}
