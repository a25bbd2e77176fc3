/*
 * Pairs content with a mutable completion flag; toString prints a fixed label.
 */
package app.policy.state

data class ContentStatus(val content: String, var isComplate: Boolean) {

    override fun toString(): String = "SSKDJVF(content=$content, isComplate=$isComplate)"
}
