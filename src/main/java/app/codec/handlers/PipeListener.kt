/*
 * Its onEvent always returns null as Any? and never reads the emitter.
 */
package app.codec.handlers

class PipeListener : Listener<Any?> {
    override suspend fun onEvent(emitter: Emitter<*>): Any? = null
}
