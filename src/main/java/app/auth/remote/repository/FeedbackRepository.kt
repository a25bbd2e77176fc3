/*
 * Passes the FeedbackRequest unchanged to AuthRemoteSource.feedback and returns that call's
 * Outcome, with its String payload, as is.
 */
package app.auth.remote.repository

import app.auth.remote.AuthRemoteSource
import com.app.data.model.result.Outcome
import com.net.api.request.FeedbackRequest

/** The feedback form's call: sends a form to the app backend. */
class FeedbackRepository(private val api: AuthRemoteSource) {

    suspend fun submitFeedback(request: FeedbackRequest): Outcome<String> = api.feedback(request)
}
