package com.ixterio.library.advance.confirm

/**
 * Internal constant action for confirm text field 003.
 */
internal val ConfirmTextFiled003Action = {}
