/*
 * An Emitter of Any whose emit returns null whatever value is passed in.
 */
package app.codec.handlers

class EmitterFive : Emitter<Any> {
    override suspend fun emit(value: Any): Any? {
        return null
    }
}
