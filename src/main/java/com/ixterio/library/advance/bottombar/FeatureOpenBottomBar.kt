/*
 * Renders a feature's bottom action bar in one of two layouts, chosen by a single model flag.
 * FeatureOpenBottomBar reads isMemberApply and either shows one full-width primary button, or
 * shows a price block on the left with a fixed-size action button on the right. Both layouts sit
 * inside ButtonContainerComponent, a centered 60dp-tall row. All text, flags and click callbacks
 * come from FeatureOpenBottomBarModel, and no composable here keeps state of its own. The preview
 * at the end draws the second layout with a default model in light and dark mode.
 */
package com.ixterio.library.advance.bottombar

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.ProviderSuiColors
import com.pritaro.ui.controls.SuiLoadingButton
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.ixterio.compose.R
import com.ixterio.compose.components.Bubbles
import com.ixterio.compose.ext.alphaClick
import unnamed.PriceTextColor
import unnamed.SCThemeHolder
import unnamed.withDarken

/**
 * Fixed 60dp-tall, full-width row that centers its children both ways. The content lambda gets
 * RowScope so callers can use weight. horizontalPadding defaults to 0dp, which lets the open style
 * manage its own insets with spacers.
 */
@Composable
private fun ButtonContainerComponent(
    horizontalPadding: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

@Composable
fun FeatureOpenBottomBar(model: FeatureOpenBottomBarModel){
    // Dispatching on the Boolean with both true and false branches makes the when exhaustive, so
    // no else branch is needed.
    when(model.isMemberApply){
        true->FeatureOpenBottomBarApplyStyle(model)
        false->FeatureOpenBottomBarOpenStyle(model)
    }
}

//申请样式
@Composable
private fun FeatureOpenBottomBarApplyStyle(model:FeatureOpenBottomBarModel) {
    // The 40dp padding on each side insets the full-width 44dp button inside the bar. enabled
    // follows isButtonEnabled, and buttonClick is passed as the handler directly.
    ButtonContainerComponent(horizontalPadding = 40.dp) {
        SuiPrimaryTextButton(
            text = model.buttonText,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            enabled = model.isButtonEnabled,
            onClick = model.buttonClick
        )
    }
}
//开通样式
@Composable
private fun FeatureOpenBottomBarOpenStyle(model: FeatureOpenBottomBarModel) {
    // No container padding here. The column adds its own 24dp start inset, and the trailing 16dp
    // spacer closes the end.
    ButtonContainerComponent {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // curPrice is shown with toString, so its look depends entirely on the type's
                // default string form. W900 weight with the number font makes it the dominant
                // element in the price row.
                Text(
                    text = model.curPrice.toString(),
                    modifier = Modifier
                        .padding(end = 2.dp),
                    color = PriceTextColor,
                    fontSize = 24.sp,
                    fontFamily = FontFamily(Font(R.font.sui_number_medium)),
                    fontWeight = FontWeight.W900,
                    lineHeight = 28.sp
                )
                Text(
                    text = model.unitName,
                    modifier = Modifier.padding(end = 8.dp, bottom = 4.dp),
                    color = SCThemeHolder.colors.colorPalette.textSecondary,
                    fontSize = 12.sp
                )
                // This outer check gates both the struck-through original price and the tag. For
                // example, isHasOpened true, isHasDiscount false and a non-blank discountTag draws
                // no strikethrough but still draws the tag, using the opened-state colors.
                if (model.isHasDiscount || model.needRecharge || model.isHasOpened) {
                    if (model.isHasDiscount) {
                        Text(
                            text = model.originalPrice.toString() + "贝",
                            modifier = Modifier.padding(end = 4.dp, bottom = 4.dp),
                            color = SCThemeHolder.colors.colorPalette.textTertiary,
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.LineThrough
                        )
                    }
                    // These are the defaults for the not-opened state. isHasOpened replaces both
                    // the text color and the gradient pair, and withDarken is applied to every
                    // color.
                    var discountTagTextColor: Color = Color.White
                    var backgroundColor: Pair<Color, Color> =
                        Color(0xFFFF7B57).withDarken() to Color(0xFFFF4C45).withDarken()
                    if (model.isHasOpened) {
                        discountTagTextColor = Color(0xFFEA522D).withDarken()
                        backgroundColor =
                            Color(0xFFFFE8E4).withDarken() to Color(0xFFFFF3F1).withDarken()
                    }
                    // A blank tag is skipped even when the outer flags are set, so Bubbles never
                    // renders empty.
                    if (model.discountTag.isNotBlank()) {
                        Bubbles(
                            modifier = Modifier.padding(start = 4.dp, bottom = 6.5.dp),
                            title = model.discountTag,
                            textStyle = TextStyle(color = discountTagTextColor, fontSize = 10.sp),
                            height = 18.dp,
                            backgroundColors = listOf(backgroundColor.first, backgroundColor.second),
                            topStart = 9.dp,
                            topEnd = 9.dp,
                            bottomEnd = 9.dp,
                            bottomStart = 2.dp,
                        )
                    }
                }
            }
            // Clicks on the tips row only work while isHasDiscount is true. The right arrow at the
            // end of the row follows the same flag.
            Row(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .alphaClick(
                        enabled = model.isHasDiscount,
                        onClick = { model.textTipsClick() }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = model.textTips,
                    color = SCThemeHolder.colors.colorPalette.textTertiary,
                    fontSize = 12.sp, modifier = Modifier.padding(end = 2.dp), lineHeight = 16.8.sp
                )
                if (model.isHasDiscount) {
                    Image(
                        painterResource(id = R.drawable.icon_right_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(6.dp, 12.dp)
                    )
                }
            }
        }
        // The weighted spacer takes all the leftover width, which pushes the button to the row's
        // end however long the price text is.
        Spacer(modifier = Modifier.weight(1f))
        // loading is checked before isHasOpened, so while loading the button is disabled with a
        // no-op click and taps are ignored. Every branch keeps the same 120x44dp size, so the
        // layout does not shift between states.
        if (model.loading) {
            SuiLoadingButton(
                text = model.buttonText,
                modifier = Modifier
                    .height(44.dp)
                    .width(120.dp),
                enabled = false,
                onClick = {}
            )
        } else {
            // An already-opened feature gets the secondary button style, and any other state gets
            // the primary style. Both call buttonClick.
            if (model.isHasOpened) {
                SuiSecondaryTextButton(
                    text = model.buttonText,
                    modifier = Modifier
                        .height(44.dp)
                        .width(120.dp),
                    onClick = { model.buttonClick() }
                )
            } else {
                SuiPrimaryTextButton(
                    text = model.buttonText,
                    modifier = Modifier
                        .height(44.dp)
                        .width(120.dp),
                    onClick = { model.buttonClick() }
                )
            }
        }
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Two previews of the same composable, one in light mode and one in night mode, each on its own
 * background.
 */
@Preview(showBackground = true, backgroundColor = 0xffffffff)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF17181E)
@Composable
private fun FeatureOpenBottomBarOpenStylePreview(){
    ProviderSuiColors {
        // The model is built with its constructor defaults, so what the preview shows depends on
        // those defaults. ProviderSuiColors supplies the color context that the Sui controls use.
        val model = FeatureOpenBottomBarModel()
        FeatureOpenBottomBarOpenStyle(model)
    }
}
