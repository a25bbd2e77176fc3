/*
 * A Resolver of Any whose apply never calls collector and always returns null.
 */
package app.codec.handlers

class ResolverTwo : Resolver<Any> {
    override suspend fun apply(collector: Emitter<Any>): Any? {
        return null
    }
}
