package com.pritaro.ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Shows a SuiProgressDialogState while it is visible: its title, description and progress. */
@Composable
fun ProgressDialog(state: SuiProgressDialogState) {
    if (!state.visible) return
    Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Column(Modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(24.dp)) {
            Text(state.title)
            state.description?.let { Text(it) }
            if (state.status == SuiProgressDialogState.State.LOADING && state.progress >= 0) Text("${state.progress}%")
        }
    }
}
