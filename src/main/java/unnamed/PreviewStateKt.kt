/*
 * Creates Compose state and transition state whose initial value is true whenever a preview is
 * active, and otherwise the given value.
 */
package unnamed

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ixterio.compose.preview.isPreviewActive

fun createPreviewState(value: Boolean): MutableState<Boolean> {
    return mutableStateOf((isPreviewActive() || value))
}

fun createPreviewTransitionState(initialState: Boolean): MutableTransitionState<Boolean> {
    return MutableTransitionState((isPreviewActive() || initialState))
}
