/*
 * Declares the Retrofit endpoints as suspend functions. The feedback, configuration and agreement
 * calls return the BaseResponse envelope, while the exchange-rate call returns RateResponse with
 * its own status and msg.
 */
package com.rs.calculator.everyday.http

import com.rs.calculator.everyday.bean.AgreementBean
import com.rs.calculator.everyday.bean.FeedbackBean
import com.rs.calculator.everyday.bean.RateResponse
import com.rs.calculator.everyday.bean.UpdateBean
import com.rs.calculator.everyday.bean.UpdateRequest
import com.rs.calculator.everyday.bean.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: FeedbackBean): BaseResponse<String>

    @POST("api/config")
    suspend fun getUpdate(@Body request: UpdateRequest): BaseResponse<UpdateBean>

    @GET("api/agreements")
    suspend fun getAgreementConfig(): BaseResponse<List<AgreementBean?>?>

    @FormUrlEncoded
    @POST("exchange/single")
    suspend fun postSingleRate(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): RateResponse
}
