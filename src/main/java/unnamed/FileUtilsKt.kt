/*
 * Computes how many leading characters of a path form its root, covering separator-first, UNC and
 * drive-letter forms. A File counts as rooted when that length is positive.
 */
package unnamed

import java.io.File

private fun String.rootLength(): Int {
    val slash = indexOf(
        File.separatorChar,
        startIndex = 0,
        ignoreCase = false
    )
    return if (slash == 0) {
        // Example with '/' as separator: "/a" gives 1, "//srv/share/x" gives 12, "//srv" gives 1,
        // and "C:a.txt" gives 7.
        val next = getOrNull(1)
        return if (next != File.separatorChar) {
            1
        } else {
            // UNC 路径: 根包含服务器名和共享名
            indexOf(
                File.separatorChar, startIndex = 2, ignoreCase = false
            ).takeIf { it >= 0 }?.let { index ->
                indexOf(File.separatorChar, startIndex = index + 1, ignoreCase = false)
                    .takeIf { it >= 0 }
                    ?.let { it + 1 } ?: length
            } ?: 1
        }
    } else if (slash > 0 && getOrNull(slash - 1) == ':') {
        // 驱动器绝对路径: `C:\a.txt`
        slash + 1
    } else {
        // 驱动器相对路径: `C:a.txt`
        if (slash == -1 && ':' in this) length else 0
    }
}

public val File.isRooted: Boolean
    get() = path.rootLength() > 0
