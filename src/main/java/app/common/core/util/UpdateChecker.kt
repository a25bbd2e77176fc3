/*
 * Compares two dotted version strings part by part as integers.
 */
package app.common.core.util

object UpdateChecker {
    /**
     * Whether remote is a later version than current, comparing the dotted numbers in order
     * ("1.2.10" is newer than "1.2.9"; a missing part counts as 0; a part that is not a number
     * counts as 0).
     */
    fun isNewer(current: String, remote: String): Boolean {
        val a = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            // The first differing part decides: for "1.2" against "1.2.1", 1 and 2 match, then 0
            // against 1 returns true; equal lists fall through to false.
            if (x != y) return y > x
        }
        return false
    }
}
