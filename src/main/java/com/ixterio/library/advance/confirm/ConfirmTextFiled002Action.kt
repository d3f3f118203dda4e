package com.ixterio.library.advance.confirm

/**
 * Internal constant action for confirm text field 002.
 */
internal val ConfirmTextFiled002Action = {}
