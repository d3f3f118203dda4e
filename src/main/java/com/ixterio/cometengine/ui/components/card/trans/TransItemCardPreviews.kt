package com.ixterio.cometengine.ui.components.card.trans

import android.content.res.Configuration
import android.graphics.Paint
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulTransDetail
import com.ixterio.cometengine.ui.components.card.core.moneyText2
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.noRippleClickable
import com.ixterio.cometengine.util.ext.rippleClickable
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.ImageLoader
import unnamed.TransactionCellConfig
import unnamed.colorSlot30
import unnamed.colorSlot31
import unnamed.overlay

// PREVIEWS
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TransItemCardEmptyPreview() {
    CulPreviewTheme {
        // The previews call RealTransItemCard directly, so no date header is drawn even with
        // isShowDate set.
        RealTransItemCard(
            transDetail = CulTransDetail(
                transType = CulTransDetail.CTradeType.PAYOUT.value,
                money = 16.12f,
                moneyRepay = 0f,
                iconUrl = "url",
                title1 = "??????",
                title2 = "?????????",
                title3 = "",
                title4 = "??????",
                isShowDate = true,
                day = "14",
                month = "10",
                week = "??????",
                time = "14:00",
                isPlanRecord = false,
            ),
            cellConfig = TransactionCellConfig(),
            accountBookId = "",
            clickable = true,
            showDetailTime = true,
            onTransItemClick = { },
            onPhotoClick = { list, p ->

            },
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TransItemCardPreview1() {
    CulPreviewTheme {
        RealTransItemCard(
            transDetail = CulTransDetail(
                transType = CulTransDetail.CTradeType.BAD_LOAN.value,
                money = 16.12f,
                moneyRepay = 0f,
                iconUrl = "url",
                title1 = "??????",
                title2 = "???????????????????????????????????????????????????????????????????????????????????????",
                title3 = "??????",
                title4 = "??????",
                isShowDate = true,
                day = "14",
                month = "10",
                week = "??????",
                time = "14:00",
                tag = "??????",
                isPlanRecord = false,
            ),
            cellConfig = TransactionCellConfig(),
            accountBookId = "",
            clickable = true,
            showDetailTime = true,
            onTransItemClick = { },
            onPhotoClick = { list, p ->
            },
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TransItemCardPreview2() {
    CulPreviewTheme {
        RealTransItemCard(
            transDetail = CulTransDetail(
                transType = CulTransDetail.CTradeType.BAD_LOAN.value,
                money = 16.12f,
                moneyRepay = 0f,
                iconUrl = "url",
                title1 = "??????",
                title2 = "???????????????????????????????????????????????????????????????????????????????????????",
                title3 = "??????",
                title4 = "??????",
                isShowDate = true,
                day = "14",
                month = "10",
                week = "??????",
                time = "14:00",
                tag = "??????",
                remark = "?????????????????????????????????????????????????",
                attachmentUrlList = listOf(
                    "sync/7d96be56663536a7254b1f878f8c2b4f.jpg",
                    "sync/4ad130fe8af8ddbfa24fa34aee017924.jpg",
                    "sync/754f69151ee02e4a170e607a6c6bf911.jpg"
                ),
                isPlanRecord = false,
            ),
            cellConfig = TransactionCellConfig(),
            accountBookId = "",
            clickable = true,
            showDetailTime = true,
            onTransItemClick = { },
            onPhotoClick = { list, p ->

            },
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TransItemCardPreview3() {
    CulPreviewTheme {
        RealTransItemCard(
            transDetail = CulTransDetail(
                transType = CulTransDetail.CTradeType.BAD_LOAN.value,
                money = 16.12f,
                moneyRepay = 0f,
                iconUrl = "url",
                title1 = "??????",
                title2 = "???????????????????????????????????????????????????????????????????????????????????????",
                title3 = "??????",
                title4 = "??????",
                isShowDate = true,
                day = "14",
                month = "10",
                week = "??????",
                time = "14:00",
                tag = "??????",
                remark = "?????????????????????????????????????????????????",
                attachmentUrlList = listOf(
                    "sync/7d96be56663536a7254b1f878f8c2b4f.jpg",
                    "sync/4ad130fe8af8ddbfa24fa34aee017924.jpg",
                    "sync/754f69151ee02e4a170e607a6c6bf911.jpg",
                    "sync/7d96be56663536a7254b1f878f8c2b4f.jpg",
                    "sync/4ad130fe8af8ddbfa24fa34aee017924.jpg",
                    "sync/754f69151ee02e4a170e607a6c6bf911.jpg"
                ),
                isPlanRecord = false,
            ),
            cellConfig = TransactionCellConfig(),
            accountBookId = "",
            clickable = true,
            showDetailTime = true,
            onTransItemClick = { },
            onPhotoClick = { list, p ->

            },
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TransItemCardPreview4() {
    CulPreviewTheme {
        // position 0 shows the day header without a divider above it.
        TransItemCard(
            transDetail = CulTransDetail(
                transType = CulTransDetail.CTradeType.PAYOUT.value,
                money = 16.12f,
                moneyRepay = 0f,
                iconUrl = "url",
                title1 = "??????",
                title2 = "???????????????????????????????????????????????????????????????????????????????????????",
                title3 = "??????",
                title4 = "??????",
                isShowDate = true,
                day = "14",
                dayOfWeek = "11-14\n?????????",
                month = "10",
                week = "??????",
                time = "14:00",
                tag = "??????",
                remark = "????????????????????????????????????????????????????",
                attachmentUrlList = listOf(
                    "sync/7d96be56663536a7254b1f878f8c2b4f.jpg",
                    "sync/4ad130fe8af8ddbfa24fa34aee017924.jpg",
                    "sync/754f69151ee02e4a170e607a6c6bf911.jpg"
                ),
                thumbAttachmentUrlList = listOf(
                    "sync/7d96be56663536a7254b1f878f8c2b4f.jpg",
                    "sync/4ad130fe8af8ddbfa24fa34aee017924.jpg",
                    "sync/754f69151ee02e4a170e607a6c6bf911.jpg"
                ),
                isPlanRecord = false,
            ),
            cellConfig = TransactionCellConfig(),
            position = 0,
            accountBookId = "",
            clickable = true,
            showDetailTime = true,
            onTransItemClick = { },
            onPhotoClick = { list, p ->

            },
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TransItemCardPreview5() {
    CulPreviewTheme {
        // position 1 shows the divider above the day header.
        TransItemCard(
            transDetail = CulTransDetail(
                transType = CulTransDetail.CTradeType.PAYOUT.value,
                money = 16.12f,
                moneyRepay = 0f,
                iconUrl = "url",
                title1 = "??????",
                title2 = "???????????????????????????????????????????????????????????????????????????????????????",
                title3 = "??????",
                title4 = "??????",
                isShowDate = true,
                day = "14",
                dayOfWeek = "11-14\n?????????",
                month = "10",
                week = "??????",
                time = "14:00",
                tag = "??????",
                remark = "????????????????????????????????????????????????????",
                attachmentUrlList = listOf(
                    "sync/7d96be56663536a7254b1f878f8c2b4f.jpg",
                    "sync/4ad130fe8af8ddbfa24fa34aee017924.jpg",
                    "sync/754f69151ee02e4a170e607a6c6bf911.jpg"
                ),
                thumbAttachmentUrlList = listOf(
                    "sync/7d96be56663536a7254b1f878f8c2b4f.jpg",
                    "sync/4ad130fe8af8ddbfa24fa34aee017924.jpg",
                    "sync/754f69151ee02e4a170e607a6c6bf911.jpg"
                ),
                isPlanRecord = false,
            ),
            cellConfig = TransactionCellConfig(),
            position = 1,
            accountBookId = "",
            clickable = true,
            showDetailTime = true,
            onTransItemClick = { },
            onPhotoClick = { list, p ->

            },
        )
    }
}
