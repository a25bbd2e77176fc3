/*
 * Creates the PolicyApi client through RetrofitHost and configures its HTTP client with the shared
 * cookie jar.
 */
package app.net.host

import app.common.util.CookieHolder
import okhttp3.OkHttpClient

class PolicyHost(
    hostType: Int
) : RetrofitHost() {

    /**
     * Being lazy, createHost runs only when host is first read; later reads reuse that instance.
     */
    private val lazyHost = lazy { createHost(PolicyApi::class.java, hostType) }

    val host: PolicyApi get() = lazyHost.value

    override fun configure(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieHolder.cookieJar)
    }
}
