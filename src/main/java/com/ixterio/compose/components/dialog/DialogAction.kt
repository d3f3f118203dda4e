/*
 * A sealed action type whose only shown case is the Default singleton.
 */
package com.ixterio.compose.components.dialog

sealed class DialogAction {
    object Default: DialogAction()
}
