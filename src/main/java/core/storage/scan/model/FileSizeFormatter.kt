/*
 * Picks the first unit the size falls below, at 1024 per step, with one decimal: 4000 bytes gives
 * 3.9KB, and 1536 MB gives 1.5GB. Locale.US keeps the decimal point a dot.
 */
package core.storage.scan.model

import java.util.Locale

/**
 * Sizes as people read them: bytes to "512B", "3.9KB", "12.0MB" or "1.5GB".
 */
object FileSizeFormatter {

    fun formatSize(bytes: Long): String {
        val kb = 1024.0
        return when {
            bytes < kb -> "${bytes}B"
            bytes < kb * kb -> String.format(Locale.US, "%.1fKB", bytes / kb)
            bytes < kb * kb * kb -> String.format(Locale.US, "%.1fMB", bytes / (kb * kb))
            else -> String.format(Locale.US, "%.1fGB", bytes / (kb * kb * kb))
        }
    }
}
