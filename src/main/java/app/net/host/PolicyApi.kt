/*
 * Every method suspends, so Retrofit performs the request and returns the parsed body; backend
 * calls come wrapped in Resp, the solar-term calls in their own response types. Paths are relative
 * and are appended to the base address RetrofitHost supplies.
 */
package app.net.host

import com.ahdje.hdjdke.vbcnmd.ConfigData
import com.ahdje.hdjdke.vbcnmd.ConfigRequest
import com.ahdje.hdjdke.vbcnmd.Resp
import com.ahdje.hdjdke.vbcnmd.SolarTermDetailResp
import com.ahdje.hdjdke.vbcnmd.SolarTermsResp
import com.ahdje.hdjdke.vbcnmd.TokenInfo
import com.net.api.request.FeedbackRequest
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The calls of the app's hosts. The app backend answers {code, message, data}; the solar-term
 * data host answers {msg, result}.
 */
interface PolicyApi {

    @POST("feedback")
    suspend fun feedback(@Body request: FeedbackRequest): Resp<String>

    @FormUrlEncoded
    @POST("login")
    suspend fun login(@Field("phone") phone: String, @Field("code") code: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Resp<TokenInfo>

    /**
     * JvmSuppressWildcards keeps Any from becoming a wildcard in the Java signature, which
     * Retrofit refuses as a parameter type.
     */
    @FormUrlEncoded
    @POST("sms")
    suspend fun sms(@FieldMap params: Map<String, @JvmSuppressWildcards Any>, @Field("phone") phone: String, @Field("from") from: String): Resp<String>

    @FormUrlEncoded
    @POST("token")
    suspend fun requestToken(@FieldMap params: MutableMap<String, @JvmSuppressWildcards Any>, @Field("deviceId") deviceId: String): Resp<TokenInfo>

    @POST("config")
    suspend fun fetchConfig(@Body request: ConfigRequest): Resp<ConfigData>

    @GET("solar_terms")
    suspend fun getSolarTerms(@Query("appkey") appKey: String): SolarTermsResp

    /**
     * Each map entry becomes one query parameter of the GET.
     */
    @GET("solar_term")
    suspend fun getJieQiInfo(@QueryMap params: MutableMap<String, @JvmSuppressWildcards Any?>): SolarTermDetailResp
}
