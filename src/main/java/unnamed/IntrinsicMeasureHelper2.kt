/*
 * Computes a multi-slot layout's min or max intrinsic width or height by running its ordinary
 * measure pass. Each function wraps every child of every slot in a DefaultIntrinsicMeasurable that
 * answers with the requested intrinsic, keeping the slot grouping. It then calls the policy's
 * measure inside an IntrinsicsMeasureScope carrying the caller's layout direction and returns the
 * resulting width or height. Only the opposite axis is bounded, so the policy sizes freely along
 * the axis being asked about.
 */
package unnamed

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints

/**
 * Example: height 100 gives Constraints with minWidth 0, unbounded maxWidth, minHeight 0 and
 * maxHeight 100; the width the policy reports under that bound is the max intrinsic width.
 */
fun maxIntrinsicWidth2(
    policy: MultiContentMeasurePolicy,
    scope: IntrinsicMeasureScope,
    slotIds: List<List<IntrinsicMeasurable>>,
    height: Int
) =
    policy.measure(
        IntrinsicsMeasureScope(scope, scope.layoutDirection),
        slotIds.map {
            it.map {
                // The inner it is one child; the outer it is its slot's list.
                DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Max, IntrinsicWidthHeight.Width)
            }
        },
        Constraints(maxHeight = height)
    ).width

/**
 * Same as maxIntrinsicWidth2, except that children report their minimum intrinsic widths.
 */
fun minIntrinsicWidth2(
    policy: MultiContentMeasurePolicy,
    scope: IntrinsicMeasureScope,
    slotIds: List<List<IntrinsicMeasurable>>,
    height: Int
) =
    policy.measure(
        IntrinsicsMeasureScope(scope, scope.layoutDirection),
        slotIds.map {
            it.map {
                DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Min, IntrinsicWidthHeight.Width)
            }
        },
        Constraints(maxHeight = height)
    ).width

fun minIntrinsicHeight2(
    policy: MultiContentMeasurePolicy,
    scope: IntrinsicMeasureScope,
    slotIds: List<List<IntrinsicMeasurable>>,
    width: Int
) =
    policy.measure(
        IntrinsicsMeasureScope(scope, scope.layoutDirection),
        slotIds.map {
            it.map {
                DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Min, IntrinsicWidthHeight.Height)
            }
        },
        Constraints(maxWidth = width)
    ).height

fun maxIntrinsicHeight2(
    policy: MultiContentMeasurePolicy,
    scope: IntrinsicMeasureScope,
    slotIds: List<List<IntrinsicMeasurable>>,
    width: Int
) =
    policy.measure(
        IntrinsicsMeasureScope(scope, scope.layoutDirection),
        slotIds.map {
            it.map {
                DefaultIntrinsicMeasurable(it, IntrinsicMinMax.Max, IntrinsicWidthHeight.Height)
            }
        },
        Constraints(maxWidth = width)
    ).height
