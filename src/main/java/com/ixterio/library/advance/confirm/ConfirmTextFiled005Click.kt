package com.ixterio.library.advance.confirm

/**
 * A class that handles click events for the confirm text field 005.
 *
 * @param onClick The action to be performed when the text field is clicked.
 */
class ConfirmTextFiled005Click(private val onClick: () -> Unit) : (Int) -> Unit {
    /**
     * The Int argument is ignored, and every call runs onClick.
     */
    override fun invoke(state: Int) {
        onClick()
    }

}
