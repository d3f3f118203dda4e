/*
 * Counting walks the provider's whole values sequence, and countAll just delegates.
 */
package unnamed

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

public fun PreviewParameterProvider<*>.count(): Int {
    return values.count()
}

public fun PreviewParameterProvider<*>.countAll(): Int {
    return count()
}
