/*
 * Answers each onEvent call with Unit without reading the given emitter.
 */
package app.codec.handlers

class SinkListener : Listener<Unit> {
    override suspend fun onEvent(emitter: Emitter<*>): Unit = Unit
}
