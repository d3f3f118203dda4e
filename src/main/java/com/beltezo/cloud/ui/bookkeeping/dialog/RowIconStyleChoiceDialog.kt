/*
 * Shows a bottom sheet with a row of icon choices, where tapping a choice runs that item's click
 * handler and then closes the sheet. The fragment builds a ComposeView and passes the item list
 * and itself down to each item composable, which calls dismiss on it after a click. Each item
 * draws a rounded tile with a tinted icon, an optional tag badge over its top-right corner, and a
 * title underneath. The items exist only in the constructor argument, so an instance that Android
 * recreates through the no-argument constructor gets the empty default and closes itself.
 */
package com.beltezo.cloud.ui.bookkeeping.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.rememberCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beltezo.cloud.R
import com.pritaro.ui.controls.floatingTag
import com.pritaro.ui.controls.body
import com.pritaro.ui.suiThemeImmersion
import com.pritaro.ui.utils.fillNavigationBarsHeight
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.RowIconStyleChoiceDialogItem as IconChoiceItem
import unnamed.SCThemeHolder

/**
 * The items are held only in this constructor property and are never written to the arguments
 * bundle, so they do not survive recreation.
 */
class RowIconStyleChoiceDialog(val items: List<IconChoiceItem> = emptyList()) : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance, or one given no items, has nothing to show and dismisses itself,
        // but setStyle below still runs.
        if (savedInstanceState != null || items.isEmpty()) {
            dismiss()
        }
        // The style has to be set before the dialog is created, which is why this call sits in
        // onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.PhotoPickerBottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the material sheet container transparent so only the rounded Compose background
        // shows; if the window is not there yet, the safe calls skip this.
        dialog?.window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.background = ColorDrawable(0)
        // Returns no view when the fragment has no context.
        val context = context ?: return null
        val composeView = ComposeView(context)
        composeView.setContent {
            suiThemeImmersion {
                // Passes the fragment itself so each item can dismiss the sheet after its click.
                RowIconStyleChoiceContent(items, this)
            }
        }
        return composeView
    }
}

@Composable
private fun RowIconStyleChoiceContent(items: List<IconChoiceItem>, dialog: RowIconStyleChoiceDialog) {
    val colors = SCThemeHolder.colors
    // Only the top corners are rounded, so the bottom edge sits flat against the screen edge.
    Column(
        modifier = Modifier
            .background(
                colors.surface.sheet,
                RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            ),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 32.dp),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // SpaceAround spreads the items evenly across the width.
            items.forEach { ItemRow(it, dialog) }
        }
        // Pads the bottom by the navigation bar height so the items stay above the system
        // navigation.
        Spacer(modifier = Modifier.fillNavigationBarsHeight())
    }
}

@Composable
private fun ItemRow(item: IconChoiceItem, dialog: RowIconStyleChoiceDialog) {
    val interactionSource = remember { MutableInteractionSource() }
    // This flag is true during the cooldown after a tap, and any tap made while it is true is
    // ignored.
    var clickable by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Holds the pending reset so that the next tap can cancel it and start a new one.
    var clickJob by remember { mutableStateOf<Job?>(null) }
    val themeColors = SCThemeHolder.colors
    Column(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = {
                // Taps within 300 ms of the previous one are ignored
                if (!clickable) {
                    item.onClick()
                    dialog.dismiss()
                }
                clickable = true
                clickJob?.cancel()
                clickJob = scope.launch {
                    if (clickable) {
                        delay(300)
                        clickable = false
                    }
                }
            }
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outer box gives the tile's bounds, so the tag can be aligned to its top-end corner.
        Box(modifier = Modifier.size(56.dp), contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .background(themeColors.surface.fill, RoundedCornerShape(12.dp))
                    .border(
                        0.5.dp,
                        themeColors.surface.stroke,
                        RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                val icon = item.icon()
                Image(
                    painter = icon,
                    contentDescription = item.title,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(themeColors.icon.tint)
                )
            }
            // A null or empty tagText draws no badge.
            item.tagText?.takeIf { tagText -> tagText.isNotEmpty() }?.let {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 4.dp, y = (-4).dp)
                        .zIndex(100f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Rounds three corners by 9 dp and leaves the bottom-start corner at 2 dp.
                    floatingTag(it, RoundedCornerShape(9.dp, 9.dp, 9.dp, 2.dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The same title also serves as the icon's contentDescription.
        body(item.title, textStyle = TextStyle(color = themeColors.text.label))
    }
}
