package unnamed

import java.nio.file.FileSystemException
import java.nio.file.Path

/**
 * Collects the IO exceptions raised while walking a file tree.
 * At most [limit] exceptions are kept; [errorCount] counts all of them.
 *
 * @param limit the maximum number of exceptions kept in [exceptions]
 */
internal class FileTreeErrorCollector(private val limit: Int = 64) {
    var errorCount: Int = 0
    var currentPath: Path? = null
    val exceptions: MutableList<Exception> = mutableListOf()

    fun recordException(exception: Exception) {
        // Counted even when the list is full, so errorCount can exceed exceptions.size.
        errorCount++
        if (exceptions.size < limit) {
            // Inside a directory, the error is wrapped with the path as message and the original
            // as cause.
            exceptions += if (currentPath != null) FileSystemException(currentPath.toString()).initCause(exception) as FileSystemException else exception
        }
    }

    fun enterDirectory(name: Path) {
        // A null path stays null.
        currentPath = currentPath?.resolve(name)
    }

    fun exitDirectory(name: Path) {
        // Must match the last entered directory, else IllegalArgumentException.
        require(name == currentPath?.fileName)
        currentPath = currentPath?.parent
    }
}
