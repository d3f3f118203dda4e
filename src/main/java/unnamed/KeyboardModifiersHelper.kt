/*
 * Reads the modifier-key state from the shared WindowInfoImpl.GlobalKeyboardModifiers value, not
 * from the passed windowInfo, and returns its packed Int.
 */
package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.platform.WindowInfoImpl

/**
 * 读取全局的键盘修饰键状态
 */
internal object KeyboardModifiersHelper {

    @JvmStatic
    fun noop() {
    }

    @ExperimentalComposeUiApi
    @JvmStatic
    fun getKeyboardModifiers(windowInfo: WindowInfo): Int {

        val globalKeyboardState = WindowInfoImpl.GlobalKeyboardModifiers.value

        return globalKeyboardState.packedValue
    }
}
