/*
 * Draws one pressable row with a name on the left and a code pushed to the right edge in secondary
 * text color, followed by a divider. The press highlight comes from its own interaction source
 * rather than a ripple, and a preview renders a sample row inside the theme.
 */
package com.beltezo.account.biz.login.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.title2
import unnamed.SCThemeHolder

@Composable
fun PhoneNumberCodeItem(name: String,code:String,onClick:()->Unit) {
    // The same remembered source feeds clickable and the pressed-state read, so the background
    // shows the pressed color while a touch is held and is transparent otherwise; indication =
    // null drops the default ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val background = if (interactionSource.collectIsPressedAsState().value) SCThemeHolder.colors.background.pressed else Color.Transparent
    Column(
        modifier = Modifier
            .background(background)
            .clickable(interactionSource = interactionSource,
                indication = null,
                onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            title2(name)
            // The weighted spacer takes all leftover width, so the code sits at the row's end
            // however long the name is.
            Spacer(modifier = Modifier.weight(1f))
            title2(
                code,
                style = TextStyle(color = SCThemeHolder.colors.text.secondary)
            )
        }
        SuiDivider()
    }
}
@Preview(showBackground = true)
@Composable
private fun PhoneNumberCodeItemPreview(){
    SCTheme {
        PhoneNumberCodeItem("aa","+86") {}
    }
}
