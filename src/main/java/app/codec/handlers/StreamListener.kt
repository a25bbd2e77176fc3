/*
 * Its onEvent always returns the Int zero, whatever emitter is given.
 */
package app.codec.handlers

class StreamListener : Listener<Int> {
    override suspend fun onEvent(emitter: Emitter<*>): Int = 0
}
