/*
 * An Emitter of Any whose emit returns null, never reading the value passed.
 */
package app.codec.handlers

class EmitterTwo : Emitter<Any> {
    override suspend fun emit(value: Any): Any? {
        return null
    }
}
