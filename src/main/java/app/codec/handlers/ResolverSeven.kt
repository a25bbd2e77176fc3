package app.codec.handlers

class ResolverSeven : Resolver<Any> {
    /**
     * JvmField makes this a public field with no accessors; starts null.
     */
    @JvmField
    var transform: u419u419u419u419u3b2u419u3b2u3b2u449.u449u449u419u419u419u449u449u449u449u449.u3b2u449u449u419u3b2u419u419u3b2.u449u449u419u419u419u449u449u449u449u449_2? = null

    @JvmField
    var flows: Array<Resolver<*>>? = null

    /**
     * Returns null regardless of transform, flows or the collector.
     */
    override suspend fun apply(collector: Emitter<Any>): Any? {
        return null
    }
}
