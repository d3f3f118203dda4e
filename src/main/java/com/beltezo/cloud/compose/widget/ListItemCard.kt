/*
 * Builds themed list rows and a rounded card that stacks them under a header, using Jetpack
 * Compose. BasicListItem lays out a row with an optional tinted leading icon and a weighted column
 * holding leading and trailing slots pushed apart, with an optional divider beneath them.
 * ListCommonItem fills those slots with LeadingListItem (title, optional tag, optional
 * description) and TrailingListItem (optional value text and icon). ListModule puts
 * ListModuleHeader above a LazyColumn whose height is fixed from the item count, then an 8dp
 * bottom spacer. Default colours are read from SCThemeHolder when the default arguments are
 * evaluated at composition.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.ixterio.compose.util.ImageLoader

import unnamed.DrawableResources.AssistIcons
import unnamed.SCThemeHolder

/**
 * Shared default for ListCommonItem's row height and ListModule's itemHeight; as long as both stay
 * equal, the LazyColumn's computed height matches the rows it holds.
 */
val defaultHeight: Dp = 56.dp

/**
 * Used as the gap before the leading icon, after the text column and before the header text, so
 * the header lines up with the icons.
 */
private val startPadding: Dp = 16.dp

/**
 * 列表卡片基本组件
 */
@Composable
fun BasicListItem(
    modifier: Modifier = Modifier,
    height: Dp,
    dividerColor: Color = SCThemeHolder.getColors().surface().divider(),
    divider: Boolean,
    leadingIcon: Any?,
    leadingContent: (@Composable RowScope.() -> Unit),
    trailingContent: (@Composable RowScope.() -> Unit)
) {
    // The caller's modifier is chained after the built-in fill and height, so any size it sets is
    // applied inside these constraints rather than replacing them.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .height(height)
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        //绘制ICON
        leadingIcon?.let {
            // The tint replaces the icon's own colours with the primary icon colour whatever image is loaded.
            Image(
                painter = ImageLoader.loadImagePaint(data = it),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = startPadding)
                    .size(24.dp),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(color = SCThemeHolder.getColors().icon().primary())
            )
        }

        // weight(1f) gives this column all width left after the icon. Its 8dp start padding is the
        // gap from the icon; with no icon the text starts only 8dp from the row edge instead of
        // 16dp.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 8.dp, end = startPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this row all column height not taken by the divider, which keeps
            // the divider at the bottom. SpaceBetween pins leadingContent to the start and
            // trailingContent to the end.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                leadingContent()

                trailingContent()
            }
            // Being inside the column, the divider starts after the icon and stops at the end
            // padding rather than spanning the full card width.
            if (divider) {
                Divider(
                    color = dividerColor,
                    thickness = 0.4.dp
                )
            }
        }
    }
}

/**
 * Declared on RowScope so it can only be placed in a row such as BasicListItem's slot; the column
 * is centred vertically within the row height.
 */
@Composable
fun RowScope.LeadingListItem(
    text: String,
    desc: String?,
    textStyle: TextStyle = TextStyle(color = SCThemeHolder.getColors().text().primary()),
    descStyle: TextStyle = TextStyle(color = SCThemeHolder.getColors().text().secondary()),
    tag: (@Composable RowScope.() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(end = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            title2(
                text = text,
                textStyle = textStyle
            )
            // The tag is drawn right after the title and receives this inner row's RowScope.
            tag?.invoke(this)
        }
        // A null description removes the caption entirely, so the title alone is centred in the
        // row.
        desc?.let {
            caption1(
                text = desc,
                modifier = Modifier.padding(top = 2.dp),
                textStyle = descStyle
            )
        }
    }
}

/**
 * Each text and style argument is passed straight to one of the two slot composables; a null
 * subText or trailingIcon makes the trailing side show only the other.
 */
@Composable
fun ListCommonItem(
    modifier: Modifier = Modifier,
    text: String,
    desc: String?,
    subText: String?,
    divider: Boolean,
    leadingIcon: Any?,
    height: Dp = defaultHeight,
    trailingIcon: Any? = AssistIcons.assistArrowRight,
    dividerColor: Color = SCThemeHolder.getColors().surface().divider(),
    textStyle: TextStyle = TextStyle(color = SCThemeHolder.getColors().text().primary()),
    descStyle: TextStyle = TextStyle(color = SCThemeHolder.getColors().text().secondary()),
    subTextStyle: TextStyle = TextStyle(color = SCThemeHolder.getColors().text().primary()),
    colorFilter: ColorFilter? = if (isSystemInDarkTheme()) {
        // In dark theme the trailing icon is tinted with the card colour at 80% alpha. In light
        // theme it is null, so the icon keeps its own colours. The secondary-icon tint default of
        // TrailingListItem never applies through this function.
        ColorFilter.tint(SCThemeHolder.getColors().surface().card().copy(alpha = 0.8f))
    } else {
        null
    },
    tag: (@Composable RowScope.() -> Unit)? = null
) {
    BasicListItem(
        modifier = modifier,
        height = height,
        dividerColor = dividerColor,
        divider = divider,
        leadingIcon = leadingIcon,
        leadingContent = {
            LeadingListItem(
                text = text,
                desc = desc,
                textStyle = textStyle,
                descStyle = descStyle,
                tag = tag
            )
        },
        trailingContent = {
            TrailingListItem(
                text = subText,
                textStyle = subTextStyle,
                icon = trailingIcon,
                colorFilter = colorFilter
            )
        }
    )
}

@Composable
fun <T> ListModule(
    modifier: Modifier = Modifier,
    headerText: String,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    headerStyle: TextStyle = TextStyle(color = SCThemeHolder.getColors().text().secondary()),
    itemData: List<T>,
    itemHeight: Dp = defaultHeight,
    itemContent: @Composable LazyItemScope.(index: Int, itemData: T) -> Unit
) {
    // The card clips to a 12dp rounded shape before painting the card colour, so the background
    // follows the corners. For example, three items at the 56dp default give a LazyColumn of
    // 168dp, with the 34dp header above it and the 8dp spacer below.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SCThemeHolder.getColors().surface().card())
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //header
        ListModuleHeader(
            text = headerText,
            style = headerStyle
        )

        //List ModuleItem
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight * itemData.size)
        ) {
            // Items have no key, so Compose identifies them by position; index counts from 0 in
            // list order.
            itemsIndexed(
                items = itemData
            ) { index, item ->
                itemContent(index, item)
            }
        }

        //Bottom
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
        )
    }
}

/**
 * The box is 34dp tall with bottom-start alignment, so any spare height sits above the text and
 * the label hugs the first item.
 */
@Composable
fun ListModuleHeader(text: String, style: TextStyle) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        contentAlignment = Alignment.BottomStart
    ) {
        body(
            text = text,
            modifier = Modifier.padding(start = startPadding),
            textStyle = style
        )
    }
}

/**
 * weight(1f, fill = false) lets the trailing side shrink when the leading content is wide but
 * never forces it to take more width than its content needs.
 */
@Composable
fun RowScope.TrailingListItem(
    text: String?,
    textStyle: TextStyle = TextStyle(color = SCThemeHolder.getColors().text().primary()),
    icon: Any? = AssistIcons.assistArrowRight,
    colorFilter: ColorFilter? = ColorFilter.tint(color = SCThemeHolder.getColors().icon().secondary())
) {
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .weight(1f, fill = false),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //value text
        text?.let {
            // The text also has a non-filling weight, so the unweighted icon is measured first and
            // keeps its 12dp while the text takes only the width left over.
            body(
                text = text,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .weight(1f, fill = false),
                textStyle = textStyle
            )
        }

        //trailingIcon
        icon?.let {
            // This colorFilter is the argument as received; ListCommonItem passes its own value,
            // which replaces the secondary-icon tint default here.
            Image(
                painter = ImageLoader.loadImagePaint(data = it),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(12.dp),
                contentScale = ContentScale.Crop,
                colorFilter = colorFilter
            )
        }
    }
}
