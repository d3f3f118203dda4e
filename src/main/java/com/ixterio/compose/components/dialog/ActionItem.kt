/*
 * Holds a title string with a click callback that does nothing by default.
 */
package com.ixterio.compose.components.dialog

data class ActionItem(val title:String, val onClick: () -> Unit = {})
