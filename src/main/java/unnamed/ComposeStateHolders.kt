/*
 * Creates a StateHolder once per call site, kept across recompositions by remember.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberStateHolder(): StateHolder {
    return remember {
        StateHolder()
    }
}
