package unnamed

import androidx.compose.ui.platform.ComposeView
import com.ixterio.cometengine.ui.components.AddTransButton

class ComposeContentHolder(private val composeView: ComposeView) {
    fun setComposeContent() {
        // Each call replaces any earlier content of the view with the add-transaction button.
        composeView.setContent {
            AddTransButton(text = "")
        }
    }
}
