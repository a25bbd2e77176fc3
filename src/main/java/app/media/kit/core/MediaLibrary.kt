/*
 * Wraps a ContentResolver in a MediaSource that lists external images or videos and deletes single
 * items; each listing is a fresh query read fully into a list.
 */
package app.media.kit.core

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import java.io.File

/**
 * The device's photos and videos, from the media store.
 */
object MediaLibrary {

    fun source(context: Context): MediaSource = MediaSource(context.contentResolver)

    class MediaSource(private val resolver: ContentResolver) {

        fun photos(): List<MediaItem> = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false)

        fun videos(): List<MediaItem> = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true)

        /** Deletes [item]'s file and its media store row; true when the file is gone. */
        fun delete(item: MediaItem): Boolean {
            val file = File(item.path)
            // The file's delete result and the row count are not checked; the return value comes
            // only from testing the file afterwards.
            file.delete()
            resolver.delete(item.uri, null, null)
            return !file.exists()
        }

        /** Newest first. */
        private fun query(collection: Uri, isVideo: Boolean): List<MediaItem> =
            resolver.query(collection, arrayOf(BaseColumns._ID, MediaStore.MediaColumns.DATA), null, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC")
                ?.use { cursor ->
                    generateSequence {
                        // Only _ID and DATA are requested, read here by position 0 and 1; the
                        // sequence ends at the first failed moveToNext, toList drains it inside
                        // use so the cursor closes afterwards, and a null cursor gives an empty
                        // list.
                        if (cursor.moveToNext()) MediaItem(ContentUris.withAppendedId(collection, cursor.getLong(0)), cursor.getString(1), isVideo) else null
                    }.toList()
                } ?: emptyList()
    }
}
