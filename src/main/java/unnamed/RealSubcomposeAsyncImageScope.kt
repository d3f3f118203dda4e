/*
 * Carries the image painter and drawing settings to subcomposed image content, while BoxScope
 * calls such as align go to the parent box scope it wraps. As a data class, two scopes are equal
 * only when all fields, parentScope included, match.
 */
package unnamed

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

data class RealSubcomposeAsyncImageScope(
    private val parentScope: BoxScope,
    override val painter: AsyncImagePainter,
    override val contentDescription: String?,
    override val alignment: Alignment,
    override val contentScale: ContentScale,
    override val alpha: Float,
    override val colorFilter: ColorFilter?,
    override val clipToBounds: Boolean = true,
) : SubcomposeAsyncImageScope, BoxScope by parentScope
