/*
 * A Resolver of Any; apply ignores its collector argument and always returns null.
 */
package app.codec.handlers

class ResolverOne : Resolver<Any> {
    override suspend fun apply(collector: Emitter<Any>): Any? {
        return null
    }
}
