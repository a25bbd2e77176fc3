package app.common.util.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats dates for display.
 */
object DateFormatUtil {

    /** The date written in the given SimpleDateFormat pattern, e.g. "MM-dd". */
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
