/*
 * The scan runs synchronously in the constructor, on whichever thread first calls instance(); byte
 * sizes summed are divided by 1,048,576 and truncated, so 3.9 MB counts as 3.
 */
package app.data.base.manager

import com.bcnd.fhjdje.jdkke.SSKDJPY
import core.storage.scan.model.FileScanner

/**
 * The junk total in whole MB: the sizes of the junk files the scanner finds on the device's
 * storage, scanned on first use; the junk clean sets it to 0 once done.
 */
class RubbishManager private constructor() {

    var totalSize: Int = (FileScanner.getInstance(SSKDJPY.getContext()).getFilesByType(FileScanner.TYPE_JUNK)
        .sumOf { it.size } / (1024 * 1024)).toInt()

    companion object {
        private var manager: RubbishManager? = null

        fun instance(): RubbishManager = manager ?: RubbishManager().also { manager = it }
    }
}
