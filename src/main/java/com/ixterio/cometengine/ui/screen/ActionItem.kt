/*
 * Pairs a title with a click callback, which defaults to doing nothing.
 */
package com.ixterio.cometengine.ui.screen

data class ActionItem(
    val title: String,
    val onClick: ()->Unit = {}
)
