/*
 * Renders a screen for editing a book name: a top bar, then a labelled single-line field capped at
 * 16 characters with a live character counter below it. The current name arrives through LiveData
 * and seeds a TextFieldValue state that the field, the counter and the top bar content all share.
 * When the screen is entered, the field takes focus and the soft keyboard is shown. Pressing Done
 * on the keyboard releases focus, hides the keyboard and hands a SaveEvent carrying the trimmed
 * text to onClick.
 */
package com.beltezo.cloud.compose.setting

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import unnamed.ColorTheme
import unnamed.SCThemeHolder
import unnamed.SaveEvent
import unnamed.getStatusBarHeightDp
import unnamed.withDarken

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
@ExperimentalComposeUiApi
fun EditBookNameUI(
    bookName: LiveData<String>,
    onClick: (SaveEvent) -> Unit,
) {

    val context = LocalContext.current
    // Until the LiveData emits, the name reads as an empty string, so the field starts empty with
    // the cursor at 0.
    val defaultBookName by bookName.observeAsState("")
    val newBookNameState = remember {
        mutableStateOf(TextFieldValue())
    }
    // Reads and writes of newBookName go through the remembered newBookNameState, which is the
    // same holder handed to the top bar content below.
    var newBookName by newBookNameState
    // Book name is limited to 16 characters, cursor placed at the end
    newBookName = TextFieldValue(
        text = if (defaultBookName.length > 16) {
            defaultBookName.substring(0, 16)
        } else {
            defaultBookName
        },
        selection = TextRange(
            index = if (defaultBookName.length > 16) {
                16
            } else {
                defaultBookName.length
            }
        )
    )

    val keyboardController = LocalSoftwareKeyboardController.current

    val focusRequester = remember {
        FocusRequester()
    }

    // The key comes from the remembered requester, so the effect restarts only when that key
    // changes, not on each recomposition. Focus is requested before the keyboard is shown so that
    // typing lands in this field.
    LaunchedEffect(key1 = focusRequester.hashCode()) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    // Top padding equal to the status bar height keeps the top bar below the system status bar.
    Scaffold(
        modifier = Modifier.padding(
            top = context.getStatusBarHeightDp()
        ),
        topBar = {
            TopAppBar(
                backgroundColor = SCThemeHolder.colors.surface().primary(),
                elevation = 0.dp,
                contentPadding = PaddingValues(0.dp)
            ) {
                val saveEditableValue = remember(focusRequester, keyboardController, onClick, newBookName) {
                    newBookName.text.trim()
                }
                // The state holder itself is passed rather than its current value, so the top bar
                // content works on the same text the field edits.
                EditBookNameTopBarContent(
                    focusRequester = focusRequester,

                    keyboardController = keyboardController,

                    onClick = onClick,
                    newBookName = newBookNameState
                )
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = SCThemeHolder.colors.background().page().withDarken(ColorTheme.colorSlot5)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A 56dp surface-coloured row holds the label and the field, and the field's
                // weight makes it take whatever width the label leaves.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(color = SCThemeHolder.colors.surface().primary()),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "账本名称",
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        color = SCThemeHolder.colors.text().label(),
                        fontSize = 16.sp,
                    )
                    // Done on the keyboard frees focus, hides the keyboard, then sends the text
                    // trimmed of surrounding spaces, so "  Home " is saved as "Home".
                    BasicTextField(
                        value = newBookName,
                        onValueChange = {
                            if (it.text.length <= 16) {
                                newBookName = it
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 16.dp)
                            .focusRequester(focusRequester),
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                focusRequester.freeFocus()
                                keyboardController?.hide()
                                onClick(SaveEvent(21, title = "保存", content = newBookName.text.trim()))
                            }
                        ),
                        textStyle = TextStyle(
                            color = SCThemeHolder.colors.text().input(),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Start
                        ),
                        cursorBrush = SolidColor(SCThemeHolder.colors.text().cursor()),
                        singleLine = true,
                        maxLines = 1,
                    )
                }
                // The counter shows the untrimmed length, so leading or trailing spaces count
                // toward the 16 even though they are removed on save.
                Text(
                    text = "${newBookName.text.length}/16",
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = 12.dp, end = 16.dp),
                    color = SCThemeHolder.colors.text().hint(),
                    fontSize = 12.sp
                )
            }
        }
    )
}
