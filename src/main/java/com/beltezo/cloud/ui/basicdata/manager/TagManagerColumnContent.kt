/*
 * Runs column-scoped content against a captured ColumnScope, so callers can invoke it without
 * supplying a receiver.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class TagManagerColumnContent(
	private val listContent: @Composable ColumnScope.() -> Unit,
	private val thisColumn: ColumnScope
) {
	@Composable
	operator fun invoke() {
		listContent(thisColumn)
	}
}
