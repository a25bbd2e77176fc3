/*
 * Runs feedback, login and SMS calls against a remote host and turns each reply into an Outcome.
 * Each public suspend function passes its matching request function to performRequest. The request
 * function builds a new PolicyHost(2) on every call. A response code of 200 gives Success with the
 * response data, and any other code gives Error with an IOException built from the message.
 */
package app.auth.remote

import com.net.api.request.FeedbackRequest
import com.ahdje.hdjdke.vbcnmd.TokenInfo
import com.app.data.model.result.Outcome
import java.io.IOException
import app.base.request.util.performRequest
import app.net.host.PolicyHost

class AuthRemoteSource {
    suspend fun feedback(bean: FeedbackRequest): Outcome<String> = performRequest {
        requestFeedback(bean)
    }

    suspend fun requestFeedback(request: FeedbackRequest): Outcome<String> {
        val response = PolicyHost(2).host.feedback(request)
        return if (response.code == 200) {
            Outcome.Success(response.data)
        } else {
            // The message is appended straight after the fixed text, with no separator between
            // them.
            Outcome.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    suspend fun login(map: Map<String, Any>, phone: String, code: String): Outcome<TokenInfo> = performRequest {
        requestLogin(map, phone, code)
    }

    suspend fun requestLogin(
        params: Map<String, Any>,
        phone: String,
        code: String,
    ): Outcome<TokenInfo> {
        // The host's login takes phone and code before the params map.
        val response = PolicyHost(2).host.login(phone, code, params)
        return if (response.code == 200) {
            Outcome.Success(response.data)
        } else {
            // Unlike feedback, the error text here is only the response message, converted with
            // toString().
            Outcome.Error(IOException(response.message.toString()))
        }
    }

    /**
     * The headers map becomes the params argument of requestSMS.
     */
    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): Outcome<*> = performRequest {
        requestSMS(headers, phone, from)
    }

    suspend fun requestSMS(params: Map<String, Any>, phone: String, from: String): Outcome<*> {
        val response = PolicyHost(2).host.sms(params, phone, from)
        return if (response.code == 200) {
            Outcome.Success(response.data)
        } else {
            Outcome.Error(IOException(response.message.toString()))
        }
    }
}
