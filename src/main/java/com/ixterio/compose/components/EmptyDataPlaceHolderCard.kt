/*
 * Empty-state placeholder composables that show an illustration, a title, an optional description
 * and, in the largest variant, an optional action button, all coloured from SCThemeHolder.
 * EmptyDataPlaceHolderScreen wraps EmptyDataPlaceHolderCard in a Scaffold with a back-icon top bar
 * and forwards every argument to it. The medium card has the same text layout but no background
 * and no action. Each preview renders a sample inside SuiPreviewTheme in both light and night UI
 * modes.
 */
package com.ixterio.compose.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.suiTheme
import com.pritaro.ui.controls.GhostTextButton
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.preview.SuiPreviewTheme
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * @param actionText 为空时不显示操作按钮
 */
@Composable
fun EmptyDataPlaceHolderCard(
    modifier: Modifier = Modifier, @DrawableRes iconRes: Int,
    tipTitle: String,
    tipDesc: String,
    actionText: String? = "", actionClick: (() -> Unit)? = null
) {
    // The background comes before the caller's modifier, so it still covers any padding or size
    // the caller adds. The Screen relies on this: its fillMaxSize and top padding sit inside the
    // painted area.
    Column(
        modifier = Modifier
            .background(SCThemeHolder.colors.background().primary())
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The illustration is decorative, with a null content description, and has a fixed 336×200
        // dp size whatever the card width.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(336.dp, 200.dp)
        )

        Text(
            text = tipTitle,
            color = SCThemeHolder.colors.text().title(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )

        // An empty description adds nothing, not even the 4 dp gap, so the title sits directly
        // above the button.
        if (tipDesc.isNotEmpty()) {
            Text(
                text = tipDesc,
                modifier = Modifier.padding(top = 4.dp),
                color = SCThemeHolder.colors.text().description(),
                fontSize = 14.sp
            )
        }

        // Both null and the default empty string hide the button. Callers therefore get no button
        // unless they pass non-empty text.
        if (!actionText.isNullOrEmpty()) {
            // With text but no actionClick, the button still shows but is disabled. The safe call
            // in onClick keeps a null handler from being invoked.
            GhostTextButton(
                actionText,
                Modifier
                    .padding(top = 30.dp)
                    .size(94.dp, 30.dp),
                enable = actionClick != null,
                style = TextStyle(
                    color = SCThemeHolder.colors.text().accent(), fontSize = 14.sp
                ), onClick = { actionClick?.invoke() }
            )
        }
    }
}

/**
 * The two Preview annotations render the same sample once in the default mode and once in night
 * mode.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun EmptyDataPlaceHolderCardPreview() {
    SuiPreviewTheme {
        ComposableSingletonsEmptyDataPlaceHolderCardKt.emptyDataPlaceholderWithAction()
    }
}

/**
 * Same light/night preview pair, using a different sample.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun EmptyDataPlaceHolderCardPreview2() {
    SuiPreviewTheme {
        ComposableSingletonsEmptyDataPlaceHolderCardKt.emptyDataPlaceholderNetwork()
    }
}

/**
 * Same light/night preview pair, using a third sample.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun EmptyDataPlaceHolderCardPreview3() {
    SuiPreviewTheme {
        ComposableSingletonsEmptyDataPlaceHolderCardKt.emptyDataPlaceholderCompact()
    }
}

/** 数据为空中图提示 */
@Composable
fun EmptyDataPlaceHolderMediumCard(
    modifier: Modifier = Modifier, @DrawableRes iconRes: Int,
    tipTitle: String,
    tipDesc: String,
) {
    // The modifier is used as given, so no background is drawn unless the caller adds one.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The medium variant uses a wider, shorter 366×142 dp illustration than the full card.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(366.dp, 142.dp)
        )

        Text(
            text = tipTitle,
            modifier = Modifier,
            color = SCThemeHolder.colors.text().title(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        if (tipDesc.isNotEmpty()) {
            Text(
                text = tipDesc,
                modifier = Modifier.padding(top = 4.dp),
                color = SCThemeHolder.colors.text().description(),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Light and night previews of the medium card.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun EmptyDataPlaceHolderMediumCardPreview() {
    SuiPreviewTheme {
        ComposableSingletonsEmptyDataPlaceHolderCardKt.emptyDataPlaceholderNoData()
    }
}

/** 带返回栏的空数据页面 */
@Composable
fun EmptyDataPlaceHolderScreen(
    modifier: Modifier = Modifier, @DrawableRes iconRes: Int,
    tipTitle: String,
    tipDesc: String,
    actionText: String? = "", actionClick: (() -> Unit)? = null,
    onBack: () -> Unit
) {
    // suiTheme wraps the whole Scaffold, so the top bar and the card read their colours inside
    // that theme.
    suiTheme {
        // The top bar has an empty title and only a back icon, tinted with the title colour.
        // Tapping it goes through alphaClick to onBack.
        Scaffold(
            topBar = {
                SuiBaseTopAppBar(
                    title = "",
                    leftContent = {
                        Image(
                            painter = painterResource(DrawableResources.CommonIcons.back),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .alphaClick(onClick = onBack),
                            colorFilter = ColorFilter.tint(SCThemeHolder.colors.text().title())
                        )
                    },
                    backgroundColor = SCThemeHolder.colors.background().primary(),
                )
            },
            content = { paddingValues ->
                EmptyDataPlaceHolderCard(
                    modifier = modifier.fillMaxSize().padding(paddingValues).padding(top = 69.dp),
                    iconRes = iconRes,
                    tipTitle = tipTitle,
                    tipDesc = tipDesc,
                    actionText = actionText,
                    actionClick = actionClick,
                )
            },
        )
    }
}


/**
 * Light and night previews of the full screen with its top bar.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun EmptyDataPlaceHolderScreenPreview() {
    SuiPreviewTheme {
        ComposableSingletonsEmptyDataPlaceHolderCardKt.emptyDataPlaceholderDefault()
    }
}
