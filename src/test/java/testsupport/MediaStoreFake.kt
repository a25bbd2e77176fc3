/*
 * Registers a content provider under the MediaStore authority. Image queries get one row per given
 * file, with ids from 0 in argument order, and deletes remove rows by id. Queries on any other
 * path get an empty cursor, and inserts and updates do nothing.
 */
package testsupport

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import java.io.File
import org.robolectric.shadows.ShadowContentResolver

/** The device's media store in tests: one image row per file, oldest first; no videos. */
class MediaStoreFake(vararg images: File) : ContentProvider() {

    /**
     * The position in the constructor arguments becomes the row id, so the first file is id 0.
     */
    private val rows = images.withIndex().associate { (id, file) -> id.toLong() to file.path }.toMutableMap()

    init {
        // Registered at construction, so creating the object is enough for the content resolver to
        // reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, this)
    }

    override fun onCreate() = true

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(BaseColumns._ID, MediaStore.MediaColumns.DATA)).apply {
            if (uri.pathSegments.contains("images")) rows.forEach { (id, path) -> addRow(arrayOf(id, path)) }
        }

    /**
     * Returns 1 when the uri's id was present and 0 otherwise, so deleting the same row twice
     * reports 0 the second time.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
