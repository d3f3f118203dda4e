package unnamed

import androidx.compose.ui.text.input.PlatformTextInputAdapter

// Intentionally does nothing.
fun attach(adapter: PlatformTextInputAdapter) {
}
