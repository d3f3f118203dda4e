/*
 * Reports every SourceContext as not to be skipped; the result is always false.
 */
package unnamed

import androidx.compose.ui.tooling.data.SourceContext

object PreviewContextFilter {
    fun shouldSkipContext(context: SourceContext) = false
}
