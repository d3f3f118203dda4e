/*
 * Turns a byte count into B, whole KB or MB with up to two decimals, using 1024-based units; 1536
 * gives 1KB.
 */
@file:JvmName("FileSizeKt")

package unnamed

import java.text.DecimalFormat

// 将文件大小转化为可读的大小单位
fun formatFileSize(size: Long): String {
    val kb = size / 1024

    val mb = kb / 1024

    val fileSize = when {
        mb > 0 -> {
            val df = DecimalFormat("#.##")
            "${df.format(size / 1048576f)}MB"
        }

        kb > 0 -> {
            "${kb}KB"
        }

        else -> "${size}B"
    }
    return fileSize
}
