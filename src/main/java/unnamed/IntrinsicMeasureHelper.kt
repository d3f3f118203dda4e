/*
 * Computes min and max intrinsic widths and heights for a Compose MeasurePolicy by running its
 * ordinary measure pass over children that answer with their intrinsic sizes. Each public method
 * forwards to a matching *Of method. Each of those wraps every IntrinsicMeasurable in a
 * DefaultIntrinsicMeasurable tagged with min or max and with width or height. It then measures
 * with a scope that carries the caller's layout direction and reads one dimension of the result.
 */
package unnamed

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints

object IntrinsicMeasureHelper {
    fun maxIntrinsicHeight(policy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, w: Int): Int {
        return maxHeightOf(policy, scope, measurables, w)
    }

    fun maxIntrinsicWidth(policy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, h: Int): Int {
        return maxWidthOf(policy, scope, measurables, h)
    }

    fun minIntrinsicHeight(policy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, w: Int): Int {
        return minHeightOf(policy, scope, measurables, w)
    }

    fun minIntrinsicWidth(policy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, h: Int): Int {
        return minWidthOf(policy, scope, measurables, h)
    }

    fun maxHeightOf(policy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, w: Int): Int {
        val list = ArrayList<Measurable>(measurables.size)
        measurables.forEach {
            list.add(DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Max, IntrinsicWidthHeight.Height))
        }
        // Only maxWidth is bounded, by w. minWidth and minHeight stay 0 and maxHeight stays
        // unbounded, so the height read below is what the policy picks for that width.
        val layout = policy.measure(IntrinsicsMeasureScope(scope, scope.layoutDirection), list, Constraints(maxWidth = w))
        // Only the reported size is used; the result's placement block is never run here.
        return layout.height
    }

    fun maxWidthOf(policy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, h: Int): Int {
        val list = ArrayList<Measurable>(measurables.size)
        measurables.forEach {
            list.add(DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Max, IntrinsicWidthHeight.Width))
        }
        // Mirrors the height case: only maxHeight is bounded by h, and the width is read.
        val layout = policy.measure(IntrinsicsMeasureScope(scope, scope.layoutDirection), list, Constraints(maxHeight = h))
        return layout.width
    }

    fun minHeightOf(policy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, w: Int): Int {
        val list = ArrayList<Measurable>(measurables.size)
        measurables.forEach {
            // The min variants differ from the max ones only in the IntrinsicMinMax tag that each
            // child answers with.
            list.add(DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Min, IntrinsicWidthHeight.Height))
        }
        val layout = policy.measure(IntrinsicsMeasureScope(scope, scope.layoutDirection), list, Constraints(maxWidth = w))
        return layout.height
    }

    fun minWidthOf(policy: MeasurePolicy, scope: IntrinsicMeasureScope, measurables: List<IntrinsicMeasurable>, h: Int): Int {
        val list = ArrayList<Measurable>(measurables.size)
        measurables.forEach {
            list.add(DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Min, IntrinsicWidthHeight.Width))
        }
        val layout = policy.measure(IntrinsicsMeasureScope(scope, scope.layoutDirection), list, Constraints(maxHeight = h))
        return layout.width
    }
}
