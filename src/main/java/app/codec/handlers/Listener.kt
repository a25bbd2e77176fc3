/*
 * Defines one suspending callback whose parameter accepts an emitter of any element type.
 */
package app.codec.handlers

/**
 * Answers an event from an emitter; the result is the listener's value.
 */
interface Listener<T> {
    suspend fun onEvent(emitter: Emitter<*>): T
}
