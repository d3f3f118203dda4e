package com.ixterio.library.advance.confirm

/**
 * Internal constant action for confirm text field 001.
 */
internal val ConfirmTextFiled001Action = {}
