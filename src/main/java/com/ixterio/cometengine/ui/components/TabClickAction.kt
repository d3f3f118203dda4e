/*
 * Captures a tab position so a no-argument click handler reports it.
 */
package com.ixterio.cometengine.ui.components

private class TabClickAction(
    private val onTabClick: (Int) -> Unit,
    private val position: Int,
) : () -> Unit {
    override fun invoke() {
        onTabClick(position)
    }
}
