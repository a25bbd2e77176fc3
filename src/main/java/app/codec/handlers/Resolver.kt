/*
 * Here the implementation pushes values into the emitter; its return is untyped.
 */
package app.codec.handlers

/**
 * Delivers its values to a collecting emitter.
 */
interface Resolver<T> {
    suspend fun apply(collector: Emitter<T>): Any?
}
