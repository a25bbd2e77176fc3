/*
 * Holds plain mutable fields; setSubtitle and setPriority store nothing.
 */
package app.policy.state

class ViewConfig {

    var label: String? = null

    fun setSubtitle(value: String) {}

    fun setPriority(value: Int) {}

    var count = 0
    var hint: String? = null
    var level = 0
    var body: String? = null
}
