package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest

/**
 * Every caller must opt in to ExperimentalComposeUiApi.
 */
@ExperimentalComposeUiApi
fun configureRootForTest(test: RootForTest) {
    // Intentionally empty: nothing to configure.
}
