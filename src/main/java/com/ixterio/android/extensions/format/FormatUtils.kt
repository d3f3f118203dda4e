package com.ixterio.android.extensions.format

import java.util.Locale

object FormatUtils {

    /** A byte count as B, KB, MB or GB with two decimals above bytes. */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "${size}B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return String.format(Locale.US, "%.2f%s", value, units[i])
    }
}
