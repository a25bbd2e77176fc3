/*
 * A Resolver of Any with public transform and flows fields; apply reads neither, nor collector,
 * and returns null.
 */
package app.codec.handlers

class ResolverEighteen : Resolver<Any> {
    @JvmField
    var transform: Function<*>? = null

    @JvmField
    var flows: Array<Resolver<*>>? = null

    override suspend fun apply(collector: Emitter<Any>): Any? {
        return null
    }
}
