/*
 * As a data class, equality and hashing use only uri, path and isVideo; isSelected, declared in
 * the body, is left out.
 */
package app.media.kit.core

import android.net.Uri

/**
 * A photo or video of the device's media store, with its file's [path]; [isSelected] is its check
 * mark.
 */
data class MediaItem(val uri: Uri, val path: String, val isVideo: Boolean) {
    var isSelected: Boolean = false
}
