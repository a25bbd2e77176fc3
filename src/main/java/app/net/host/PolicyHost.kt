package app.net.host

import app.common.net.cookie.CookieJarProvider
import u3b2u419u419u419u419u449u449u3b2u3b2u449.u449u3b2u449u3b2u419u3b2

class PolicyHost(
    hostType: Int
) : CookieHolder() {

    /**
     * Built on the first read of host and reused after that; hostType is only used at that point.
     */
    private val lazyHost = lazy { createHost(PolicyApi::class.java, hostType) }

    val host: PolicyApi get() = lazyHost.value

    override fun configure(builder: u449u3b2u449u3b2u419u3b2.u449u449u3b2u419) {
        builder.ЙщЙβββЙщЙ(CookieJarProvider.instance.cookieJar)
    }
}
