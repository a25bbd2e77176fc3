/*
 * Ignores every value passed to its suspending emit and returns Unit.
 */
package app.codec.handlers

class FlushEmitter : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
    }
}
