package com.ixterio.library.advance.confirm

/**
 * Internal constant action for confirm text field 005.
 */
internal val ConfirmTextFiled005Action = {}
