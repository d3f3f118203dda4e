package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp

/**
 * The light book's home guide: Compose content in the guide layer's ComposeView that points at the
 * add-transaction button (labelled as the button is) in place of the button's animation.
 */
class MainGuideComposer(private val view: ComposeView) {
    fun render() {
        view.setContent {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                Text(text = "记一笔", color = Color.White, modifier = Modifier.padding(bottom = 72.dp))
            }
        }
    }
}
