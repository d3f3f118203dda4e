/*
 * Destination body for the select dialog: invoke takes an AnimatedContentScope and a
 * NavBackStackEntry, then draws SelectDialogContent with the data list and the three callbacks
 * from the constructor, all passed through unchanged.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import unnamed.ItemData

internal class SelectDialogEntry(
    private val data: List<ItemData>,
    private val onGroupExpended: (checkedId: String, isExpend: Boolean) -> Unit,
    private val onItemChecked: (checkedId: String) -> Unit,
    private val onConfirm: (groupId: String, childId: String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        SelectDialogContent(
            data = data,
            onGroupExpended = onGroupExpended,
            onItemChecked = onItemChecked,
            onConfirm = onConfirm
        )
    }
}
