package com.ixterio.library.advance.confirm

/**
 * Internal constant action for confirm text field 001 preview.
 */
internal val ConfirmTextFiled001PreviewAction = { _: Int -> }
