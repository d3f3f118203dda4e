/*
 * Provides Path.relativeTo, delegating to RelativePathResolver.relativize.
 */
package unnamed

import java.nio.file.Path

open class PathExtensions : PathFilesBase() {

    public companion object PathRedirects {

        @JvmStatic
        public fun Path.relativeTo(base: Path): Path {
            try {
                return RelativePathResolver.relativize(this, base)
            } catch (e: IllegalArgumentException) {
                // Rethrows with both paths appended to the message, keeping the original exception
                // as the cause.
                throw IllegalArgumentException("${e.message}\nthis path: $this\nbase path: $base", e)
            }
        }
    }
}
