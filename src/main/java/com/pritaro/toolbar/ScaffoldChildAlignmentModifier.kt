package com.pritaro.toolbar

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

/**
 * Provides parent data carrying an alignment for Scaffold children. Parent data that is already a
 * [ScaffoldParentData] is passed on unchanged.
 */
internal class ScaffoldChildAlignmentModifier(var alignment: Alignment) : ParentDataModifier {

  /**
   * Existing ScaffoldParentData is returned unmodified, so its alignment wins over this one; any
   * other parent data is replaced.
   */
  override fun Density.modifyParentData(parentData: Any?): Any =
      parentData as? ScaffoldParentData ?: ScaffoldParentData(alignment)
}
