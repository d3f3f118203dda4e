package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

/**
 * Checks whether the file of this node is also one of its parent nodes.
 */
fun isSameFileNode(node: FileTreeNode): Boolean {
    return isSameFileInChain(node)
}

/**
 * Null when attributes cannot be read or the file system has no file key.
 */
fun getFileKey(path: Path, vararg linkOption: LinkOption): Any? {
    return readFileKey(path, arrayOf(*linkOption))
}

/**
 * Returns true if one of the parent nodes refers to the same file as [start],
 * compared by file key when both keys are known, otherwise by path.
 */
private fun isSameFileInChain(start: FileTreeNode): Boolean {
    // Starts at the parent, so a node never matches itself.
    var node = start.parent
    while (node != null) {
        // Keys are compared only when both are known. If either is null, Files.isSameFile on the
        // paths decides.
        if (node.key != null && start.key != null) {
            if (node.key == start.key) {
                return true
            }
        } else {
            // I/O or permission errors count as different files, and the walk goes on to the next
            // parent.
            try {
                if (Files.isSameFile(node.path, start.path)) {
                    return true
                }
            } catch (e: IOException) {
                // Assume that files are not the same.
            } catch (e: SecurityException) {
            }
        }
        node = node.parent
    }
    return false
}

private fun readFileKey(path: Path, linkOptions: Array<out LinkOption>): Any? {
    return runCatching {
        Files.readAttributes(path, BasicFileAttributes::class.java, *linkOptions).fileKey()
    }.getOrNull()
}
