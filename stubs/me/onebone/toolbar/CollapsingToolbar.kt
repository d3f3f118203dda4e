// Stand-in for compose-collapsing-toolbar (me.onebone.toolbar), which no registry serves: a scaffold
// whose toolbar shrinks from its tallest child's height to its shortest as the body scrolls up, and
// grows back once the body is scrolled to its top. Toolbar children scroll away with the toolbar,
// stay pinned (pin), slide between two alignments (road) or move at a fraction (parallax).
package me.onebone.toolbar

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@RequiresOptIn(message = "This toolbar API is experimental")
annotation class ExperimentalToolbarApi

enum class ScrollStrategy {
    EnterAlways, EnterAlwaysCollapsed, ExitUntilCollapsed
}

@Stable
class CollapsingToolbarState(initial: Int = Int.MAX_VALUE) : ScrollableState {
    var height: Int by mutableIntStateOf(initial)
        private set
    var minHeight: Int by mutableIntStateOf(0)
        internal set
    var maxHeight: Int by mutableIntStateOf(Int.MAX_VALUE)
        internal set

    /** 1 when fully expanded, 0 when fully collapsed. */
    val progress: Float
        get() = if (maxHeight == Int.MAX_VALUE || minHeight >= maxHeight) 0f
        else ((height - minHeight).toFloat() / (maxHeight - minHeight)).coerceIn(0f, 1f)

    private var deferred = 0f

    private val scrollableState = ScrollableState { delta ->
        val target = (height + delta + deferred).coerceIn(minHeight.toFloat(), maxHeight.toFloat())
        val consumed = target - height
        val whole = consumed.roundToInt()
        height += whole
        deferred = consumed - whole
        consumed
    }

    internal fun setBounds(min: Int, max: Int) {
        minHeight = min
        maxHeight = max
        height = height.coerceIn(min, max)
    }

    override val isScrollInProgress: Boolean get() = scrollableState.isScrollInProgress

    override fun dispatchRawDelta(delta: Float): Float = scrollableState.dispatchRawDelta(delta)

    override suspend fun scroll(scrollPriority: MutatePriority, block: suspend ScrollScope.() -> Unit) =
        scrollableState.scroll(scrollPriority, block)

    suspend fun expand(duration: Int = 200) = animateTo(maxHeight, duration)

    suspend fun collapse(duration: Int = 200) = animateTo(minHeight, duration)

    private suspend fun animateTo(target: Int, duration: Int) {
        if (target == Int.MAX_VALUE) return
        scroll {
            var last = height.toFloat()
            animate(last, target.toFloat(), animationSpec = tween(duration)) { value, _ ->
                scrollBy(value - last)
                last = value
            }
        }
    }
}

@Stable
class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState, initialOffsetY: Int = 0) {
    var offsetY: Int by mutableIntStateOf(initialOffsetY)
        internal set
}

@Composable
fun rememberCollapsingToolbarState(initial: Int = Int.MAX_VALUE): CollapsingToolbarState =
    remember { CollapsingToolbarState(initial) }

@Composable
fun rememberCollapsingToolbarScaffoldState(
    toolbarState: CollapsingToolbarState = rememberCollapsingToolbarState()
): CollapsingToolbarScaffoldState = remember(toolbarState) { CollapsingToolbarScaffoldState(toolbarState) }

internal class ToolbarChildData(var pin: Boolean = false, var road: RoadModifier? = null, var parallax: Float? = null)

class PinModifier : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any =
        ((parentData as? ToolbarChildData) ?: ToolbarChildData()).also { it.pin = true }
}

class RoadModifier(val whenCollapsed: Alignment, val whenExpanded: Alignment) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any =
        ((parentData as? ToolbarChildData) ?: ToolbarChildData()).also { it.road = this@RoadModifier }
}

class ParallaxModifier(val ratio: Float) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any =
        ((parentData as? ToolbarChildData) ?: ToolbarChildData()).also { it.parallax = ratio }
}

interface CollapsingToolbarScope {
    fun Modifier.pin(): Modifier = then(PinModifier())
    fun Modifier.road(whenCollapsed: Alignment, whenExpanded: Alignment): Modifier =
        then(RoadModifier(whenCollapsed, whenExpanded))
    fun Modifier.parallax(ratio: Float = 0.2f): Modifier = then(ParallaxModifier(ratio))
}

private object CollapsingToolbarScopeInstance : CollapsingToolbarScope

/** The toolbar: as tall as the state's height, its children placed by their modifiers. */
@Composable
fun CollapsingToolbar(
    modifier: Modifier = Modifier,
    clipToBounds: Boolean = true,
    collapsingToolbarState: CollapsingToolbarState,
    content: @Composable CollapsingToolbarScope.() -> Unit
) {
    Layout(
        content = { CollapsingToolbarScopeInstance.content() },
        modifier = if (clipToBounds) modifier.clipToBounds() else modifier
    ) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity)) }
        val minH = placeables.minOfOrNull { it.height } ?: 0
        val maxH = placeables.maxOfOrNull { it.height } ?: 0
        collapsingToolbarState.setBounds(minH, maxH)
        val height = collapsingToolbarState.height.coerceIn(minH, maxH)
        val width = placeables.maxOfOrNull { it.width }?.coerceIn(constraints.minWidth, constraints.maxWidth) ?: constraints.minWidth
        val progress = collapsingToolbarState.progress
        layout(width, height) {
            placeables.forEachIndexed { i, placeable ->
                val data = measurables[i].parentData as? ToolbarChildData
                val scrolled = maxH - height
                val road = data?.road
                when {
                    data?.pin == true -> placeable.placeRelative(0, 0)
                    road != null -> {
                        val size = IntSize(placeable.width, placeable.height)
                        val space = IntSize(width, height)
                        val collapsed = road.whenCollapsed.align(size, space, layoutDirection)
                        val expanded = road.whenExpanded.align(size, space, layoutDirection)
                        placeable.placeRelative(
                            IntOffset(
                                (collapsed.x + (expanded.x - collapsed.x) * progress).roundToInt(),
                                (collapsed.y + (expanded.y - collapsed.y) * progress).roundToInt()
                            )
                        )
                    }
                    data?.parallax != null -> placeable.placeRelative(0, -(scrolled * data.parallax!!).roundToInt())
                    else -> placeable.placeRelative(0, -scrolled)
                }
            }
        }
    }
}

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    enabled: Boolean = true,
    toolbarModifier: Modifier = Modifier,
    toolbarClipToBounds: Boolean = true,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable BoxScope.() -> Unit
) {
    val toolbarState = state.toolbarState
    val connection = remember(toolbarState, scrollStrategy, enabled) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (!enabled) return Offset.Zero
                // Scrolling up collapses the toolbar first; EnterAlways also expands it first.
                val takeFirst = available.y < 0 || scrollStrategy == ScrollStrategy.EnterAlways
                return if (takeFirst) Offset(0f, toolbarState.dispatchRawDelta(available.y)) else Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (!enabled || available.y <= 0) return Offset.Zero
                // What the body could not take (it is at its top) expands the toolbar.
                return Offset(0f, toolbarState.dispatchRawDelta(available.y))
            }
        }
    }
    Layout(
        content = {
            CollapsingToolbar(toolbarModifier, toolbarClipToBounds, toolbarState, toolbar)
            Box { body() }
        },
        modifier = modifier.nestedScroll(connection)
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val toolbarPlaceable = measurables[0].measure(loose)
        val bodyHeight = if (constraints.hasBoundedHeight) max(0, constraints.maxHeight - toolbarPlaceable.height) else Constraints.Infinity
        val bodyPlaceable = measurables[1].measure(loose.copy(maxHeight = bodyHeight))
        val width = max(toolbarPlaceable.width, bodyPlaceable.width).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = min(toolbarPlaceable.height + bodyPlaceable.height, constraints.maxHeight).coerceAtLeast(constraints.minHeight)
        layout(width, height) {
            toolbarPlaceable.placeRelative(0, 0)
            bodyPlaceable.placeRelative(0, toolbarPlaceable.height)
        }
    }
}
