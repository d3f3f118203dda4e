/*
 * Draws an overlay that leaves its upper area see-through, fades into the theme's main background
 * colour, and shows a single action button in a solid panel at the bottom. The caller supplies
 * only the button text and the click handler. A preview renders the overlay in light and night
 * modes.
 */
package com.ixterio.compose.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.preview.SuiPreviewTheme

import unnamed.SCThemeHolder

/**
 * @param actionText 按钮文本
 * @param actionClick 处理点击事件
 */
@Composable
fun PermissionMaskScreen(
        actionText:String,
        actionClick:() -> Unit,
){
    // 空点击：拦截蒙板下方内容的点击
    Box(modifier = Modifier.noRippleClickable { }, contentAlignment = Alignment.TopStart){
        // The column fills the space the Box is given, so the bottom panel stays pinned to the
        // bottom edge whatever the screen height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // Weight 1 takes whatever height is left after the fixed 90dp and 181dp blocks, e.g.
            // 529dp of an 800dp-tall area, and the content beneath shows through it.
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxWidth())

            // The gradient runs from fully transparent main colour to opaque, so the content below
            // fades into the solid panel without a hard edge.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            SCThemeHolder.colors.backgroundColors.main.copy(alpha = 0f),
                            SCThemeHolder.colors.backgroundColors.main
                        )
                    )
                ))

            // The panel uses the same colour as the gradient's end, so the join between them is
            // seamless.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(181.dp)
                    .background(SCThemeHolder.colors.backgroundColors.main),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // With this 20dp gap and the 44dp button, 117dp of empty panel remains below the
                // button.
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp))

                // The 70dp padding on each side narrows the full-width button, e.g. a 360dp-wide
                // screen gives a 220dp button.
                Box(modifier = Modifier.padding(horizontal = 70.dp), contentAlignment = Alignment.TopStart){
                    // The text style is fixed to white, 16sp, medium weight, not taken from the
                    // theme.
                    SuiPrimaryTextButton(
                        text = actionText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp),
                        onClick = actionClick,
                        textStyle = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                    )
                }
            }
        }
    }

}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun PermissionMaskScreenPreview() = SuiPreviewTheme {
    // Sample text and an empty handler let the layout be checked without a real action.
    PermissionMaskScreen(
        actionText = "去开启",
        actionClick = { /* preview 点击事件 */ }
    )
}
