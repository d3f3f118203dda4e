/*
 * Shows a bottom sheet that lists privilege entries, each drawn as a card. The caller owns the
 * sheet state and the list. `showPrivilegeDialog` passes a fixed title and description to the
 * shared sheet control and fills its body with one `showPrivilegeItem` per entry. Each card layers
 * a title, subtitle, divider and description over a background image.
 */
package com.beltezo.cloud.ui.createlimitbook

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.pritaro.ui.controls.SuiBottomSheetDialogWithDescColors
import com.ixterio.compose.util.ImageLoader

import unnamed.ColorTheme
import unnamed.ItemClickData
import unnamed.PrivilegeData

/**
 * The sheet does not open or close itself; visibility follows the `sheetState` the caller passes
 * in, and the caller reacts to the header clicks.
 */
@Composable
fun showPrivilegeDialog(
    sheetState: ModalBottomSheetState,
    /**
     * 优惠套餐数据
     */
    discountsComboDataList: ArrayList<PrivilegeData>,
    /**
     * 点击
     */
    onClick: (ItemClickData) -> Unit
) {
    // Both callbacks go through the single onClick: the header's back icon sends ItemClickData(0)
    // and its close icon ItemClickData(1), so callers must branch on that value.
    SuiBottomSheetDialogWithDescColors(
        sheetState = sheetState,
        title = "优惠说明",
        desc = "系统自动使用以下优惠",
        leftClickEvent = {
            onClick.invoke(ItemClickData(0))
        }, rightClickEvent = {
            onClick.invoke(ItemClickData(1))
        }) {
        // Rows are composed lazily as they scroll into view, so long lists stay cheap; an empty
        // list leaves only the header.
        LazyColumn {
            // The index is ignored and no keys are given, so rows are identified by position.
            itemsIndexed(discountsComboDataList) { _, data ->
                showPrivilegeItem(data)
            }
        }
    }
}

@Composable
fun showPrivilegeItem(data: PrivilegeData) {
    // A `Box` draws its children in order, so the image lies beneath the text column; `TopStart`
    // pins the column to the image's top-left, so the 30dp text insets are measured from the card
    // edge.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // `FillWidth` scales the image to the card width, and its height follows the image's
        // aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.bg_combo),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            Text(
                text = data.title,
                modifier = Modifier
                    .padding(top = 16.dp, start = 30.dp),
                color = ColorTheme.colorSlot62,
                fontSize = 16.sp
            )
            // 副标题
            Text(
                text = data.subtitle,
                modifier = Modifier
                    .padding(start = 30.dp, top = 4.dp),
                color = ColorTheme.colorSlot62,
                fontSize = 12.sp
            )
            // The divider comes from the library's own resources through `ImageLoader` and spans
            // the full width, unlike the inset texts.
            Image(
                painter = ImageLoader.loadImagePaint(com.ixterio.compose.R.drawable.bg_line),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 6.dp),
                contentScale = ContentScale.FillWidth
            )
            // 描述
            Text(
                text = data.description,
                modifier = Modifier
                    .padding(start = 30.dp, top = 9.dp, bottom = 10.5.dp),
                color = ColorTheme.colorSlot62,
                fontSize = 12.sp
            )
        }
    }
}
