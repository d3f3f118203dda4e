/*
 * Implements CollapsingToolbarScope as a standalone object so that the library's pin, road and
 * parallax modifiers can be used outside a toolbar's own scope. Each extension only chains the
 * matching modifier element onto the receiver with then.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import me.onebone.toolbar.CollapsingToolbarScope
import me.onebone.toolbar.ParallaxModifier
import me.onebone.toolbar.PinModifier
import me.onebone.toolbar.RoadModifier

/**
 * 自定义 modifier
 *
 */
object ToolbarModifiers : CollapsingToolbarScope {
    override fun Modifier.pin(): Modifier = then(PinModifier())

    override fun Modifier.road(whenCollapsed: Alignment, whenExpanded: Alignment): Modifier {
        return then(RoadModifier(whenCollapsed, whenExpanded))
    }

    override fun Modifier.parallax(ratio: Float): Modifier {
        return then(ParallaxModifier(ratio))
    }
}
