package com.rs.calculator.everyday.http

import com.rs.calculator.everyday.R
import com.rs.calculator.everyday.app.MRMyApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services. Host type 1 is the app's own server, 2 the exchange-rate server; their
 * base URLs are the string settings `base_url_app` and `base_url_rate`.
 */
abstract class BaseRetrofitClient {
    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)

    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        // Each call builds a new OkHttp client and Retrofit; handleBuilder applies the subclass's
        // settings first.
        val builder = OkHttpClient.Builder()
        handleBuilder(builder)
        // Every host type other than 2, not only 1, goes to the app's server.
        val res = if (hostType == 2) R.string.base_url_rate else R.string.base_url_app
        return Retrofit.Builder()
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(MRMyApplication.CONTEXT.getString(res))
            .build()
            .create(serviceClass)
    }
}
