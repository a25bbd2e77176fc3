/*
 * getStyleId, isSelected and setSelected are Java-style accessors; the latter two read and write
 * the same checked flag.
 */
package app.data.common.common.model

/**
 * A picture in a pick-one grid (the call styles): its style number, its image and whether it is
 * the one picked.
 */
class ImageStatus(private val styleId: Int, val imageRes: Int, var checked: Boolean) {

    fun getStyleId(): Int = styleId

    fun isSelected(): Boolean = checked

    fun setSelected(selected: Boolean) {
        checked = selected
    }
}
