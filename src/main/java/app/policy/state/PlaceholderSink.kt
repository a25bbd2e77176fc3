/*
 * Every constructor and method ignores its arguments, so calls have no effect and keep no state.
 */
package app.policy.state

class PlaceholderSink {

    constructor()

    constructor(enabled: Boolean)

    fun setEnabled(value: Boolean) {}

    fun onStatusCode(code: Int) {}

    fun onRetry(attempt: Int) {}

    fun logMessage(msg: String) {}

    fun onProgress(progress: Int) {}
}
