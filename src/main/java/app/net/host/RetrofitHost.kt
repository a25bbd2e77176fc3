/*
 * Subclasses supply configure to extend each OkHttp client and call createHost for a service;
 * every call builds a new client and a new Retrofit instance.
 */
package app.net.host

import com.bcnd.fhjdje.jdkke.SSKDJPY
import com.lq.clear.vertical.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the app's hosts: 2 is the app backend, 3 the solar-term data.
 * Both are reached under the one address of the api_host setting.
 */
abstract class RetrofitHost {

    abstract fun configure(builder: OkHttpClient.Builder)

    protected fun <T> createHost(service: Class<T>, hostType: Int): T {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
        // Runs after the 15-second connect and read timeouts are set, so a subclass can change
        // them.
        configure(builder)
        // Any hostType but 3 gives "app/"; the trailing slash meets Retrofit's rule that a base
        // URL end with one.
        val path = if (hostType == 3) "data/" else "app/"
        return Retrofit.Builder()
            .baseUrl(SSKDJPY.getContext().getString(R.string.api_host) + path)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
