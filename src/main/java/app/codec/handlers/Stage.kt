/*
 * Unlike Listener, the result type R is fixed per call, not per implementation.
 */
package app.codec.handlers

/**
 * A step whose result type is chosen by its caller.
 */
interface Stage {
    suspend fun <R> onEvent(emitter: Emitter<*>): R
}
