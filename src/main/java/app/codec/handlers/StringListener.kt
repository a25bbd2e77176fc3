/*
 * Answers every onEvent call with the same fixed string "value".
 */
package app.codec.handlers

class StringListener : Listener<String> {
    override suspend fun onEvent(emitter: Emitter<*>): String = "value"
}
