/*
 * A Resolver of Any whose apply yields null for any collector it receives.
 */
package app.codec.handlers

class ResolverNine : Resolver<Any> {
    override suspend fun apply(collector: Emitter<Any>): Any? {
        return null
    }
}
