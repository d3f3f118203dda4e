/*
 * Draws a top bar's content as a ConstraintLayout holding one save button pinned to the trailing
 * edge. The button reads the shared book name state during composition, so it is recomposed as the
 * name changes. It stays disabled while the text is empty or whitespace only, such as "   ".
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import unnamed.SaveEvent

/**
 * As a RowScope extension, it can only be called inside a Row-scoped content lambda.
 */
@Composable
internal fun RowScope.EditBookNameTopBarContent(
        focusRequester: FocusRequester,
        keyboardController: SoftwareKeyboardController?,
        onClick: (SaveEvent) -> Unit,
        newBookName: MutableState<TextFieldValue>
) {
    // Filling all space the row gives lets the end link push the button to the row's far edge.
    ConstraintLayout(
            modifier =
                    Modifier.fillMaxSize()
    ) {
        // One reference is enough, since the button is the only constrained child.
        val saveRef = createRef()
        // On click, focus is released and the keyboard hidden before the save event fires. A null
        // keyboard controller only skips the hide. The event carries the text trimmed, as the screen's
        // saveEditableValue and IME Done action have it.
        Button(
                modifier =
                        Modifier.constrainAs(saveRef) {
                                    // Centering vertically keeps the button aligned whatever
                                    // height the bar has.
                                    end.linkTo(parent.end)
                                    centerVerticallyTo(parent)
                                }
                                .padding(2.dp),
                enabled = newBookName.value.text.isNotBlank(),
                elevation = null,
                onClick = {
                    focusRequester.freeFocus()
                    keyboardController?.hide()
                    onClick(
                            SaveEvent(
                                    21,
                                    title = "保存",
                                    content = newBookName.value.text.trim()
                            )
                    )
                }
        ) {
            // This label repeats the event's title as a separate literal, so changing one leaves
            // the other as it was.
            Text(
                    text = "保存",
                    style = MaterialTheme.typography.body1)
        }
    }
}
