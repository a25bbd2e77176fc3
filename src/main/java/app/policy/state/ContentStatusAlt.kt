/*
 * Same fields as ContentStatus, but a different type, so instances never compare equal.
 */
package app.policy.state

data class ContentStatusAlt(val content: String, var isComplate: Boolean) {

    override fun toString(): String = "SSKDJVN(content=$content, isComplate=$isComplate)"
}
