/*
 * Static wrappers that forward to SoftwareKeyboardController.hide and show; @JvmStatic lets Java
 * call them without the object instance.
 */
package unnamed

import androidx.compose.ui.platform.SoftwareKeyboardController

internal object SoftwareKeyboardHelper {

    /**
     * Hide the software keyboard.
     */
    @JvmStatic
    fun hideKeyboard(controller:SoftwareKeyboardController) {
        controller.hide()
    }

    /**
     * Show the software keyboard.
     */
    @JvmStatic
    fun showKeyboard(controller:SoftwareKeyboardController) {
        controller.show()
    }
}
