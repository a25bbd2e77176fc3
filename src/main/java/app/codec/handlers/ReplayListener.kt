/*
 * Returns an empty list from every onEvent call, whatever emitter is passed.
 */
package app.codec.handlers

class ReplayListener : Listener<List<Any?>> {
    override suspend fun onEvent(emitter: Emitter<*>): List<Any?> = emptyList()
}
