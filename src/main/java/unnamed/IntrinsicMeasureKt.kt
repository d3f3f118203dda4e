/*
 * Reports intrinsic measuring unsupported for any scope; prepare does nothing.
 */
package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.layout.IntrinsicMeasureScope

@ExperimentalComposeUiApi
fun isIntrinsicSupported(scope: IntrinsicMeasureScope) = false
@ExperimentalComposeUiApi
fun prepare() {

}
