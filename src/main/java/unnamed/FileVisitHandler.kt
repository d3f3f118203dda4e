/*
 * Declares registration points for a callback for each file-tree visit event; every handler
 * returns a FileVisitResult, and only the post-directory handler gets a nullable IOException.
 */
package unnamed

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

interface FileVisitHandler {
    fun onPreVisitDirectory(handler: (Path, BasicFileAttributes) -> FileVisitResult)
    fun onVisitFileFailed(handler: (Path, IOException) -> FileVisitResult)
    fun onVisitFile(handler: (Path, BasicFileAttributes) -> FileVisitResult)
    fun onPostVisitDirectory(handler: (Path, IOException?) -> FileVisitResult)
}
