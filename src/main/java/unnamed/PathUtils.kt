package unnamed

import java.nio.file.Path
import java.nio.file.Paths

object PathUtils {
    val EMPTY_PATH = Paths.get("")

    val PARENT_PATH = Paths.get("..")

    /**
     * Computes [path] relative to [base]. When [base] is the empty path and differs from [path],
     * the normalized [path] is returned unchanged.
     */
    fun relativize(path: Path, base: Path): Path {
        val normalBasePath = base.normalize()
        val normalFilePath = path.normalize()
        val relativePath = normalBasePath.relativize(normalFilePath)

        // Leading ".." segments of base must also lead path. For example, base "../a" with path
        // "b" throws.
        for (i in 0 until minOf(normalBasePath.nameCount, normalFilePath.nameCount)) {
            if (normalBasePath.getName(i) == PARENT_PATH) {
                if (normalFilePath.getName(i) != PARENT_PATH) {
                    throw IllegalArgumentException("Unable to compute relative path")
                }
            } else {
                break
            }
        }

        return if (normalFilePath == normalBasePath || normalBasePath != EMPTY_PATH) {
            val output = relativePath.toString()

            // Drops a trailing separator so the result stays a plain relative path.
            if (output.endsWith(relativePath.fileSystem.separator)) {
                relativePath.fileSystem.getPath(output.substring(0, output.length - relativePath.fileSystem.separator.length))
            } else {
                relativePath
            }
        } else {
            normalFilePath
        }
    }
}
