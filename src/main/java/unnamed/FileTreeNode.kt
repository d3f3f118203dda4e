package unnamed

import java.nio.file.Path

/**
 * A node in the file tree.
 */
class FileTreeNode(
    val path: Path,
    val key: Any?,
    val parent: FileTreeNode?
) {
    /**
     * This holds iteration state for this node and stays null until assigned.
     */
    var iterator: Iterator<FileTreeNode>? = null
}
