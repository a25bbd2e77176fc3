/*
 * The block's own Outcome passes through; any Exception thrown inside it becomes an Outcome.Error
 * wrapping an IOException, with the original kept as its cause.
 */
package app.base.request.util

import com.app.data.model.result.Outcome
import java.io.IOException

/** Runs a remote call, turning a failed connection or answer into an Error. */
suspend fun <T> performRequest(block: suspend () -> Outcome<T>): Outcome<T> = try {
    block()
} catch (e: Exception) {
    Outcome.Error(IOException(e.message, e))
}
