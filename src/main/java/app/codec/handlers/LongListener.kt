/*
 * Returns the Long zero from every onEvent call, ignoring the emitter.
 */
package app.codec.handlers

class LongListener : Listener<Long> {
    override suspend fun onEvent(emitter: Emitter<*>): Long = 0L
}
