/*
 * Animates a lazy grid item's position changes by forwarding to the foundation
 * animateItemPlacement on the given modifier.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

/**
 * The opt-in is needed because that API is experimental. The default spring has medium-low
 * stiffness and stops at IntOffset.VisibilityThreshold.
 */
@OptIn(ExperimentalFoundationApi::class)
fun LazyGridItemScope.animateItemPlacement(
    modifier: Modifier,
    animationSpec: FiniteAnimationSpec<IntOffset> = spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold),
): Modifier = modifier.animateItemPlacement(animationSpec)
