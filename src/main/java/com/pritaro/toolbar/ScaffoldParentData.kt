/*
 * Holds a Scaffold child's alignment, passed to its parent as layout parent data.
 */
package com.pritaro.toolbar

import androidx.compose.ui.Alignment

/**
 * Alignment stays null unless one is given when constructed.
 */
internal data class ScaffoldParentData(var alignment: Alignment? = null)
