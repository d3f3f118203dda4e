/*
 * Saves a ToolbarOffsetState as a two-item list, the toolbar height and then offsetY, and restore
 * reads them back in that order.
 */
package unnamed

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import me.onebone.toolbar.CollapsingToolbarState

class CollapsingToolbarStateSaver : Saver<ToolbarOffsetState, List<Any>> {
	/**
	 * The saved offsetY becomes initialOffsetY of the restored state.
	 */
	override fun restore(value: List<Any>): ToolbarOffsetState = ToolbarOffsetState(
		toolbarState = CollapsingToolbarState(value[0] as Int),
		initialOffsetY = value[1] as Int
	)

	override fun SaverScope.save(value: ToolbarOffsetState): List<Any> = listOf(
		value.toolbarState.height, value.offsetY
	)
}
