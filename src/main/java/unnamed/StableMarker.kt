/*
 * Empty class annotated @Stable for Compose stability inference.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
internal class StableMarker
