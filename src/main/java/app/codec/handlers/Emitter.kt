/*
 * Declares a suspending emit that takes a T and may return any nullable result.
 */
package app.codec.handlers

interface Emitter<T> {
    suspend fun emit(value: T): Any?
}
