/*
 * Copies one path to its target during a path copy walk and always tells the walk to continue.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import kotlin.io.path.CopyActionResult

internal object PathCopier : PathCopyAction {
    override fun Path.copyFile(target: Path, followLinks: Boolean): CopyActionResult {
        val linkOptions = LinkOptionMapper.linkOptions(followLinks)
        // When both are directories the copy is skipped, so an existing target directory raises no
        // FileAlreadyExistsException.
        if (!Files.isDirectory(this, *linkOptions) || !Files.isDirectory(target, LinkOption.NOFOLLOW_LINKS)) {
            Files.copy(this, target, *linkOptions)
        }
        return CopyActionResult.CONTINUE
    }
}
