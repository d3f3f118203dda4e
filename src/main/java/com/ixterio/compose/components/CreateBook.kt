/*
 * Shows a bottom sheet that asks the user to create a book first, with an empty-state image, the
 * caller's text as a headline, a fixed hint line and a primary button. The caller owns the sheet
 * state and decides when to show it; this composable only hides it on dismiss. The button runs
 * onItemClick and does not hide the sheet itself.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.controls.SuiPrimaryTextButton
import kotlinx.coroutines.launch
import unnamed.EmptyImageRes
import unnamed.SCThemeHolder

@Composable
fun CreateBook(
    state: ModalBottomSheetState,
    text: String,
    onItemClick: () -> Unit,
) {
    // Hiding the sheet is a suspend call, while the dismiss callback is not, so it is launched in
    // this composition-bound scope.
    val scope = rememberCoroutineScope()
    SuiBottomSheetDialog(
        sheetState = state,
        title = "",
        desc = "",
        onDismiss = { scope.launch { state.hide() } },
    ) {
        Column(
            Modifier.padding(start = 30.dp, end = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = EmptyImageRes.noBookImage),
                modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                contentDescription = ""
            )
            // The headline uses the theme's primary text color; the hint below uses the secondary
            // color at 0.4 alpha, so it reads lighter.
            Text(text, fontSize = 20.sp, color = SCThemeHolder.colors.textColors().primary())
            Text(
                text = "先创建一个晨光账本吧",
                fontSize = 14.sp,
                modifier = Modifier.padding(top = 5.dp, bottom = 28.dp),
                color = SCThemeHolder.colors.textColors().secondary().copy(alpha = 0.4f)
            )
            // Fills the column width inside its 30 dp side padding; any closing of the sheet after
            // the tap is up to the caller's onItemClick.
            SuiPrimaryTextButton(
                text = "去创建",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp), onClick = onItemClick
            )
            // Leaves a 15 dp gap under the button at the bottom of the sheet.
            Spacer(Modifier.height(15.dp))
        }
    }
}
