/*
 * Walks every file under the external storage root. TYPE_APK keeps only .apk files, and any other
 * type keeps the files that isJunk accepts. Each hit becomes a ScannedFile with its name, path and
 * length in bytes. delete works from the stored path, so a file moved since the scan makes it
 * return false.
 */
package core.storage.scan.model

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The file scanner over the device's external storage: lists the installer packages (.apk files)
 * or all junk files (.apk, .log and .tmp files, and every file inside a cache folder), and deletes
 * a listed file.
 */
class FileScanner private constructor(private val root: File) {

    fun getFilesByType(type: Int): MutableList<ScannedFile> =
        root.walkTopDown()
            .filter { it.isFile && if (type == TYPE_APK) it.extension.equals("apk", true) else isJunk(it) }
            .map { ScannedFile(it.name, it.path, it.length()) }
            .toMutableList()

    fun delete(item: ScannedFile): Boolean = File(item.path).delete()

    private fun isJunk(file: File): Boolean =
        file.extension.lowercase() in JUNK_EXTENSIONS ||
            file.parentFile!!.relativeTo(root).path.split(File.separatorChar).any { it.lowercase() in CACHE_FOLDERS }

    companion object {
        /** Installer packages. */
        const val TYPE_APK = 1

        /** Every junk file. */
        const val TYPE_JUNK = 2

        private val JUNK_EXTENSIONS = setOf("apk", "log", "tmp")
        private val CACHE_FOLDERS = setOf("cache", ".cache")

        fun getInstance(context: Context): FileScanner = FileScanner(Environment.getExternalStorageDirectory())
    }
}
