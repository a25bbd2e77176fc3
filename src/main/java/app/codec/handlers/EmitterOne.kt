/*
 * An Emitter of Any whose suspending emit returns null for any input value.
 */
package app.codec.handlers

class EmitterOne : Emitter<Any> {
    override suspend fun emit(value: Any): Any? {
        return null
    }
}
