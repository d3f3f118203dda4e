package unnamed

import java.io.File
import kotlin.io.FileWalkDirection

/**
 * Wraps the given direction in a FileTreeWalk rooted at this file.
 */
fun File.walkWithDirection(direction: FileWalkDirection): FileTreeWalk = FileTreeWalk(this, direction)

/**
 * Gets a walk over this directory and all its content in bottom-up order.
 *
 * @return the [FileTreeWalk] instance for bottom-up traversal.
 */
fun File.walkBottomUp(): FileTreeWalk = walkWithDirection(FileWalkDirection.BOTTOM_UP)
