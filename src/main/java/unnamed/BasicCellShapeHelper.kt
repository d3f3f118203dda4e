/*
 * Recomputes the rounded-corner flags of the BasicCell children of a view group. Only the first
 * visible cell gets a top shape and only the last visible one gets a bottom shape. Both flags are
 * cleared on every BasicCell before separate forward and backward scans set them. Other child
 * types, and cells that are INVISIBLE or GONE, are skipped without ending a scan.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.beltezo.widget.v12.BasicCell

object BasicCellShapeHelper {

    /**
     * Rounds the top of the first and the bottom of the last visible [BasicCell] in [core].
     */
    @JvmStatic
    fun updateCellShapes(core: ViewGroup?) {
        core ?: return

        // Clearing first strips the shape from cells that were first or last before a visibility
        // change.
        for (i in children(core)) {
            val cell = core.getChildAt(i) as? BasicCell
            cell?.topShape = false
            cell?.bottomShape = false
        }

        for (i in children(core)) {
            val cell = core.getChildAt(i)
            if (cell is BasicCell && cell.visibility == View.VISIBLE) {
                cell.topShape = true
                break
            }
        }

        for (i in children(core).reversed()) {
            val cell = core.getChildAt(i)
            if (cell is BasicCell && cell.visibility == View.VISIBLE) {
                cell.bottomShape = true
                break
            }
        }

        var lastVisibleIndex = -1
        var count = 0
        for (index in children(core)) {
            val child = core.getChildAt(index)
            if (child is BasicCell && child.visibility == View.VISIBLE) {
                lastVisibleIndex = index
                ++count
            }
        }
        if (count == 1) {
            val child = core.getChildAt(lastVisibleIndex) as BasicCell
            child.topShape = true
            child.bottomShape = true
        }
    }

    private fun children(core: ViewGroup) = 0 until core.childCount
}
