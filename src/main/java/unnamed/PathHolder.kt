/*
 * Extends BasePathHolder with a read-only Compose Path that implementers expose.
 */
package unnamed

import androidx.compose.ui.graphics.Path

/**
 * 提供关联的 [Path]。
 */
interface PathHolder : BasePathHolder {
    val path: Path
}
