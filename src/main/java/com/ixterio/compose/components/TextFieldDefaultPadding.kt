package com.ixterio.compose.components

/** The top padding (in dp) [PlaceTextFieldsLayout] gives a multi-line text field and its placeholder. */
internal fun getDefaultPadding(): Float = 8F
