/*
 * Builds modal bottom-sheet dialogs on top of Compose Material's ModalBottomSheetLayout.
 * SuiBottomSheetDialogWithDescColors passes through SuiBottomSheetDialogContent to
 * SuiBottomSheetLayout, which clamps the sheet height and turns off drag gestures.
 * SuiBottomSheetDialogWithHeader instead goes through BottomSheetDialog straight to
 * ModalBottomSheetLayout, keeping Material's default gestures and height. Both header variants put
 * SuiBottomSheetDialogHeader above the caller's content in the same ColumnScope. Showing and
 * hiding is driven only by the caller's ModalBottomSheetState, and each wrapper passes an empty
 * main-content lambda, so only the scrim lies behind the sheet.
 */
package com.pritaro.ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.ColorPalette
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * Elevation and gesture handling are left at ModalBottomSheetLayout's own defaults, so unlike
 * SuiBottomSheetLayout this sheet has no minimum or maximum height imposed here.
 */
@Composable
fun BottomSheetDialog(sheetState: ModalBottomSheetState, modifier: Modifier = Modifier, sheetShape: Shape = MaterialTheme.shapes.large, sheetBackgroundColor: Color = SCThemeHolder.colors.backgroundColors().surface(), scrimColor: Color = ModalBottomSheetDefaults.scrimColor, sheetContent: @Composable() (ColumnScope.() -> Unit)) = ModalBottomSheetLayout(sheetContent = sheetContent, modifier = modifier, sheetState = sheetState, sheetShape = sheetShape, sheetBackgroundColor = sheetBackgroundColor, scrimColor = scrimColor) {  }

/**
 * Unlike SuiBottomSheetDialogWithHeader, this forwards descDecorationsColor, so the description
 * can be framed by visible side bars. Because it routes through SuiBottomSheetDialogContent, it
 * also gets zero elevation, no drag gestures and the 248dp minimum height.
 */
@Composable
fun SuiBottomSheetDialogWithDescColors(sheetState: ModalBottomSheetState, modifier: Modifier = Modifier, sheetShape: Shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp), sheetBackgroundColor: Color = SCThemeHolder.colors.backgroundColors().surface(), scrimColor: Color = ColorPalette.paletteColor2.copy(alpha = 0.5f), title: String? = null, desc: String? = null, descColor: Color = SCThemeHolder.colors.textColors().secondary(), descDecorationsColor: Color = Color.Transparent, leftClickEvent: (() -> Unit)? = null, rightClickEvent: (() -> Unit)? = null, dialogContent: @Composable() (ColumnScope.() -> Unit)) = SuiBottomSheetDialogContent(sheetState = sheetState, modifier = modifier, sheetShape = sheetShape, sheetBackgroundColor = sheetBackgroundColor, scrimColor = scrimColor, dialogContent = {
    SuiBottomSheetDialogHeader(title, desc, descColor, descDecorationsColor, leftClickEvent, rightClickEvent)
    dialogContent()
})

/**
 * Elevation is forced to 0dp here whatever the caller passes, and the caller's content becomes the
 * sheet itself rather than the screen behind it.
 */
@Composable
fun SuiBottomSheetDialogContent(sheetState: ModalBottomSheetState, modifier: Modifier = Modifier, sheetShape: Shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp), sheetBackgroundColor: Color = SCThemeHolder.colors.backgroundColors().surface(), scrimColor: Color = ColorPalette.paletteColor2.copy(alpha = 0.5f), dialogContent: @Composable() (ColumnScope.() -> Unit)) = SuiBottomSheetLayout(sheetContent = dialogContent, modifier = modifier, sheetState = sheetState, sheetShape = sheetShape, sheetBackgroundColor = sheetBackgroundColor, sheetElevation = 0.dp, scrimColor = scrimColor) {  }

/**
 * Routes through BottomSheetDialog, so the sheet keeps Material's default elevation and gestures
 * and has no height clamp; the description side bars stay at their Transparent default.
 */
@Composable
fun SuiBottomSheetDialogWithHeader(sheetState: ModalBottomSheetState, modifier: Modifier = Modifier, sheetShape: Shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp), sheetBackgroundColor: Color = SCThemeHolder.colors.backgroundColors().surface(), scrimColor: Color = ColorPalette.paletteColor2.copy(alpha = 0.5f), title: String? = null, desc: String? = null, descColor: Color = SCThemeHolder.colors.textColors().secondary(), leftClickEvent: (() -> Unit)? = null, rightClickEvent: (() -> Unit)? = null, dialogContent: @Composable() (ColumnScope.() -> Unit)) = BottomSheetDialog(sheetState = sheetState, modifier = modifier, sheetShape = sheetShape, sheetBackgroundColor = sheetBackgroundColor, scrimColor = scrimColor, sheetContent = {
    SuiBottomSheetDialogHeader(title, desc, descColor, leftClickEvent = leftClickEvent, rightClickEvent = rightClickEvent)
    dialogContent()
})

/**
 * The column is fixed at 64dp: 20dp top gap + 24dp icon row + 1.5dp gap uses 45.5dp, leaving
 * 18.5dp for the description row.
 */
@Composable
fun SuiBottomSheetDialogHeader(title: String?, desc: String?, descColor: Color = SCThemeHolder.colors.textColors().secondary(), descDecorationsColor: Color = Color.Transparent, leftClickEvent: (() -> Unit)?, rightClickEvent: (() -> Unit)?) = Column(modifier = Modifier.fillMaxWidth().height(64.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
    Spacer(modifier = Modifier.height(20.dp))
    Row(modifier = Modifier.fillMaxWidth().height(24.dp).padding(start = 12.dp, end = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // The icon is always laid out, drawn with a transparent painter when leftClickEvent is
        // null, so both 24dp slots stay and SpaceBetween keeps the title centred whether or not
        // either button exists.
        Icon(
            modifier = Modifier.size(24.dp).composed {
                // The clickable sits inside composed so that remember can give each element its
                // own interaction source; indication = null removes the ripple, and with a null
                // handler a tap does nothing.
                clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = null
                ) {
                    leftClickEvent?.invoke()
                }
            },
            tint = SCThemeHolder.colors.iconColors().primary(),
            painter = if (leftClickEvent == null) ColorPainter(Color.Transparent) else painterResource(DrawableResources.CommonIcons.back),
            contentDescription ="back" ,
        )
        // With no title the row holds only the two icon slots, which SpaceBetween pushes to the
        // two edges.
        title?.let {
            title2(text = it, style = TextStyle(color = SCThemeHolder.colors.textColors().primary(), fontWeight = FontWeight.Medium))
        }
        // Mirrors the left slot: a transparent placeholder keeps the layout symmetric when
        // rightClickEvent is null.
        Icon(
            modifier = Modifier.size(24.dp).composed {
                clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = null
                ) {
                    rightClickEvent?.invoke()
                }
            },
            tint = SCThemeHolder.colors.iconColors().primary(),
            painter = if (rightClickEvent == null) ColorPainter(Color.Transparent) else painterResource(DrawableResources.CommonIcons.close),
            contentDescription ="close" ,
        )
    }
    Spacer(modifier = Modifier.height(1.5.dp))
    // Nothing is added for a null desc, so the header then shows empty space below the icon row up
    // to its fixed 64dp.
    desc?.let {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // A 24dp by 1dp bar on each side of the caption; with the default Transparent colour
            // the bars still take up width but cannot be seen.
            Spacer(modifier = Modifier.size(24.dp, 1.dp).background(descDecorationsColor))
            caption1(it, modifier = Modifier.padding(horizontal = 16.dp), style = TextStyle(color = descColor))
            Spacer(modifier = Modifier.size(24.dp, 1.dp).background(descDecorationsColor))
        }
    }
}

/**
 * Shared sheet container; the sheet state defaults to a remembered Hidden state, but the dialog
 * wrappers in this file always supply their own.
 */
@Composable
fun SuiBottomSheetLayout(sheetContent: @Composable() (ColumnScope.() -> Unit), modifier: Modifier = Modifier, sheetState: ModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden), sheetShape: Shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp), sheetBackgroundColor: Color = SCThemeHolder.colors.backgroundColors().surface(), sheetElevation: Dp = ModalBottomSheetDefaults.Elevation, sheetContentColor: Color = contentColorFor(sheetBackgroundColor), scrimColor: Color = ModalBottomSheetDefaults.scrimColor, content: @Composable() (() -> Unit)) {
    // Screen height in dp comes from the current configuration, so the limit follows rotation or
    // resizing when the configuration changes.
    val configuration = LocalConfiguration.current
    // The sheet never grows closer than 108dp to the top of the screen.
    val maxHeight = configuration.screenHeightDp.dp - 108.dp
    // Drag gestures are turned off, so the sheet cannot be swiped open or closed and moves only
    // through sheetState. The inner Column gives every sheet at least 248dp of height even with
    // short content, and caps it at maxHeight, e.g. 800dp - 108dp = 692dp on an 800dp-tall screen.
    ModalBottomSheetLayout(sheetContent = {
        Column(modifier = Modifier.heightIn(min = 248.dp, max = maxHeight), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { sheetContent() }
    }, modifier = modifier, sheetState = sheetState, sheetGesturesEnabled = false, sheetShape = sheetShape, sheetElevation = sheetElevation, sheetBackgroundColor = sheetBackgroundColor, sheetContentColor = sheetContentColor, scrimColor = scrimColor) { content() }
}
