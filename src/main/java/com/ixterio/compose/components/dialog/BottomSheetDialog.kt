/*
 * Wraps screen content in a Material bottom sheet scaffold whose sheet starts hidden (zero peek
 * height) and is driven by a DialogAction held in remembered state. The content receives an update
 * callback: a non-default action is stored and the sheet expanded, while the default action
 * collapses the sheet and resets the state. The sheet body renders only when the stored action is
 * not the default, capped at two thirds of the screen height, and collapse is reported through
 * onCollapseDialog.
 */
package com.ixterio.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder

/**
 * Hosts [content] under a bottom sheet. [content] gets a callback that shows the given
 * [DialogAction] in the sheet, or collapses the sheet when given the default action.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetDialog(
    canceledOnTouchOutside: Boolean = true,
    onCancelOutsideClick: () -> Unit = {},
    onCollapseDialog: () -> Unit,
    sheetContent: @Composable ColumnScope.(present: DialogAction, closeDialog: () -> Unit) -> Unit,
    content: @Composable (updateDialog: (dialogAction: DialogAction) -> Unit) -> Unit,
) {
    val configuration = LocalConfiguration.current
    // remember has no key, so the cap is computed once from the screen height at first
    // composition; a 900 dp screen gives a 600 dp cap.
    val maxHeight = remember { (configuration.screenHeightDp * 0.6666667f).dp }
    val coroutineScope = rememberCoroutineScope()
    val state = rememberBottomSheetScaffoldState()
    var currentDialog by remember { mutableStateOf<DialogAction>(DialogAction.Default) }
    var showShadowBackground by remember { mutableStateOf(false) }

    // Runs in every composition while the sheet is collapsed, including the first, so
    // onCollapseDialog can be called many times and not only when the sheet finishes closing.
    if (state.bottomSheetState.isCollapsed) {
        onCollapseDialog()
    }

    val closeDialog: () -> Unit = {
        coroutineScope.launch {
            showShadowBackground = false
            state.bottomSheetState.collapse()
            // The reset comes after collapse() suspends until the sheet is down, so the sheet
            // content stays drawn while it slides away.
            currentDialog = DialogAction.Default
            onCollapseDialog()
        }
    }

    val showDialog: () -> Unit = {
        coroutineScope.launch {
            showShadowBackground = true
            state.bottomSheetState.expand()
        }
    }

    // Sending the same non-default action while the sheet is expanded does nothing. If the user
    // swipes the sheet shut, currentDialog keeps its value, so sending that action again still
    // re-expands. Sending the default action while it is already stored is ignored.
    val updateDialog: (dialogAction: DialogAction) -> Unit = {
        if (it != currentDialog ||
            (it != DialogAction.Default && state.bottomSheetState.isCollapsed)
        ) {
            if (it == DialogAction.Default) {
                closeDialog()
            } else {
                currentDialog = it
                showDialog()
            }
        }
    }

    val shape = RoundedCornerShape(
        topStart = 12.dp,
        topEnd = 12.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp
    )

    BottomSheetScaffold(
        sheetContent = {
            if (currentDialog != DialogAction.Default) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(SCThemeHolder.getColors().surfaceColors().sheet())
                        .heightIn(max = maxHeight),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The close callback goes through updateDialog, so closing from inside the
                    // sheet takes the same default-action path as closing from content.
                    sheetContent(currentDialog) {
                        updateDialog(DialogAction.Default)
                    }
                }
            }
        },
        scaffoldState = state,
        sheetShape = shape,
        sheetPeekHeight = 0.dp
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false,
            content = {
                content(updateDialog)
            }
        )
    }
}
