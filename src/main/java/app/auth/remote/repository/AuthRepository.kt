/*
 * Forwards each account call unchanged to AuthRemoteSource: the extra parameters, the phone and
 * the code or origin go through, and the source's Outcome comes back as is.
 */
package app.auth.remote.repository

import app.auth.remote.AuthRemoteSource
import com.ahdje.hdjdke.vbcnmd.TokenInfo
import com.app.data.model.result.Outcome

/** The account calls: SMS code and login by phone. */
class AuthRepository(private val api: AuthRemoteSource) {

    suspend fun sendSms(params: Map<String, Any>, phone: String, from: String): Outcome<*> = api.getSMS(params, phone, from)

    suspend fun login(params: Map<String, Any>, phone: String, code: String): Outcome<TokenInfo> = api.login(params, phone, code)
}
