package app.media.kit.core

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore

/**
 * The device's photos and videos, from the media store.
 */
object Emitter {

    fun source(context: Context): MediaSource = MediaSource(context.contentResolver)

    class MediaSource(private val resolver: ContentResolver) {

        fun photos(): List<MediaItem> = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false)

        fun videos(): List<MediaItem> = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true)

        /** Whether the media store still holds [item]. */
        fun contains(item: MediaItem): Boolean =
            resolver.query(item.uri, arrayOf(BaseColumns._ID), null, null, null)?.use { it.count > 0 } == true

        /** Newest first. */
        private fun query(collection: Uri, isVideo: Boolean): List<MediaItem> =
            resolver.query(collection, arrayOf(BaseColumns._ID), null, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC")
                ?.use { cursor ->
                    generateSequence {
                        if (cursor.moveToNext()) MediaItem(ContentUris.withAppendedId(collection, cursor.getLong(0)), isVideo) else null
                    }.toList()
                } ?: emptyList()
    }
}
