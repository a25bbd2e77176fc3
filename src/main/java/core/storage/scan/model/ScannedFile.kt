/*
 * A plain holder; only isSelected changes after creation, so lists toggle it in place.
 */
package core.storage.scan.model

/**
 * A file the scanner found: its [name], [path] and [size] in bytes; [isSelected] is its check mark
 * in a list.
 */
class ScannedFile(val name: String, val path: String, val size: Long) {
    var isSelected: Boolean = false
}
