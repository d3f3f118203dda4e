/*
 * Declares a type extending BasePathHolder that also exposes a Compose Shape.
 */
package unnamed

import androidx.compose.ui.graphics.Shape

interface ShapeProvider: BasePathHolder {
    val shape: Shape
}
