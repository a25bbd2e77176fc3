/*
 * Answers every onEvent call with null, typed Nothing?, ignoring the emitter.
 */
package app.codec.handlers

class NullListener : Listener<Nothing?> {
    override suspend fun onEvent(emitter: Emitter<*>): Nothing? = null
}
