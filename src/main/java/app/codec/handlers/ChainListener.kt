/*
 * Sends every onEvent call unchanged to the delegate Stage and returns its result as T.
 */
package app.codec.handlers

class ChainListener<T : Any?>(
    @JvmField var handlers: Array<out Listener<T>>,
    @JvmField var delegate: Stage
) : Listener<T> {
    override suspend fun onEvent(emitter: Emitter<*>): T {
        return delegate.onEvent(emitter)
    }
}
