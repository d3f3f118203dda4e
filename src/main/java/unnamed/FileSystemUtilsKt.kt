/*
 * Okio helpers: one creates an empty file when the path is absent, the other deletes everything
 * beneath a directory, depth-first.
 */
package unnamed

import okio.FileSystem
import okio.Path
import java.io.FileNotFoundException
import java.io.IOException

fun FileSystem.createIfMissing(path: Path) {
  if (!this.exists(path)) {
    this.sink(path).close()
  }
}

fun FileSystem.deleteRecursively(path: Path) {
  val children = try {
    list(path)
  } catch (_: FileNotFoundException) {
    return
  }
  // Only the first failure is kept, so the remaining children are still tried before it is
  // rethrown.
  var firstError: IOException? = null
  for (child in children) {
    try {
      if (metadata(child).isDirectory) {
        deleteRecursively(child)
      }
      delete(child)
    } catch (e: IOException) {
      if (firstError == null) firstError = e
    }
  }
  firstError?.let { throw it }
}
