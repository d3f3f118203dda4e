package unnamed

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Wrapper around Selectable.updateSelection that defaults isStartHandle to true and
 * previousSelection to null. It forwards every argument in order and returns the selectable's
 * result unchanged.
 */
object SelectionDefaults {
   /**
    * Because isStartHandle comes before parameters without defaults, Kotlin callers must name the
    * later arguments to leave it out.
    */
   @JvmStatic
   fun updateSelectionWithDefaults(
      selectable: Selectable,
      startHandlePosition: Offset,
      endHandlePosition: Offset,
      previousHandlePosition: Offset?,
      isStartHandle: Boolean = true,
      containerLayoutCoordinates: LayoutCoordinates,
      adjustment: SelectionAdjustment,
      previousSelection: Selection? = null
   ) = selectable.updateSelection(
      startHandlePosition, endHandlePosition, previousHandlePosition, isStartHandle,
      containerLayoutCoordinates, adjustment, previousSelection
   )
}
