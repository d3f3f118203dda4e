/*
 * Builds a one-line description from a source file, appending " -> target" and ": message" only
 * when those are non-null.
 */
package unnamed

import java.io.File

object FileTransferMessages {
    @JvmStatic
    fun formatMessage(source: File, target: File?, message: String?): String {
        return buildMessage(source, target, message)
    }

    @JvmStatic
    fun buildMessage(
        source: File,
        target: File?,
        message: String?
    ): String {
        // For example, files a and b with message "done" give "a -> b: done".
        val builder = StringBuilder(source.toString())
        if (target != null) {
            builder.append(" -> $target")
        }
        if (message != null) {
            builder.append(": $message")
        }
        return builder.toString()
    }
}
