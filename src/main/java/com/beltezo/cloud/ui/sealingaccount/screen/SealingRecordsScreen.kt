/*
 * Renders the sealing-record screen. SealingRecordsScreen collects the view model's state and
 * shows either an empty placeholder or a lazy list of record cards. Each card is built from a list
 * of typed items, and each item is sent by its type to a row composable. Row clicks come back as a
 * string key plus a payload, and the list item turns them into UnSealing or OnFold events for the
 * view model. State flows down from vm.state, and changes flow back up through vm.dispatchEvent,
 * so the screen updates only after the view model emits a new state.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountVM
import com.ixterio.compose.components.SuiTopAppBar
import com.ixterio.compose.util.ImageLoader
import unnamed.SCThemeHolder
import com.ixterio.compose.ext.noRippleClickable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.fillMaxWidth
import unnamed.SelectInfoCard
import unnamed.SelectInfoDataCards
import unnamed.SelectInfoDataItem
import unnamed.FoldItem
import unnamed.isNotEmptyCollection

/**
 * Placeholder for a full page with no records; the fixed 148dp top padding pushes it down from the
 * top of the content column instead of centring it vertically.
 */
@Composable
fun SealingNothingData() {
    Column (
       modifier = Modifier.padding(top = 148.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ){
        Image(
            modifier = Modifier.size(width = 110.dp, height = 116.dp),
            painter = ImageLoader.loadImagePaint(R.drawable.icon_nothing_data),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(top = 24.dp),
            text = "暂无记录",
            style = TextStyle(SCThemeHolder.colors.text().emptyHint(), 12.sp)
        )
    }

}

/**
 * Draws one card's rows in list order. A click reports a key and a payload rather than a
 * view-model event, so the card stays independent of the view model. The title button sends
 * "titleBtn" with an empty-string payload. A sort row sends "isFold" with a FoldItem. Item types
 * other than the four handled draw nothing.
 */
@Composable
fun SealingRecordsCard(
    selectInfoDatumItems: List<SelectInfoDataItem>,
    onClick: (String, Any?) -> Unit = {_,_ ->},
) {
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        for (item in selectInfoDatumItems) {
            when (item.itemType) {
                ItemType.TITLE -> {
                    SelectedTitleWithBtnItem(item.itemIntro, item.itemContent) {
                        onClick("titleBtn", "")
                    }
                }
                ItemType.SORT -> {
                    SelectedInfoItem(
                        item.itemBg,
                        item.itemIntro,
                        item.itemContent,
                        item.itemNum,
                        item.itemDetail,
                        item.isFold
                    ) {
                        // The FoldItem pairs the row's intro text with the value SelectedInfoItem
                        // passes to its callback.
                        onClick("isFold", FoldItem(item.itemIntro, it))
                    }
                }
                ItemType.OPERATOR -> {
                    OperatorItem(item.itemIntro, item.itemContent)
                }
                ItemType.TIME -> {
                    // Time rows always get the fixed label "日期"; item.itemIntro is not used for
                    // them.
                    SelectedTimeItem(item.itemBg, "日期", item.itemContent)
                }
                else -> {}
            }
        }
    }
}

/**
 * Builds one lazy row per card, addressed by index, plus one trailing footer item. With zero cards
 * only the footer remains, so a partial page with no records still offers the link to all records.
 */
@Composable
fun SealingRecordsCardList(
    selectInfoDataCards: SelectInfoDataCards,
    vm: CloudSealingAccountVM
) {
    LazyColumn (
        modifier = Modifier.padding(bottom = 20.dp)
    ) {
        items(selectInfoDataCards.selectInfoDataCards.size) {
            SealingRecordsCardListItem(selectInfoDataCards.selectInfoDataCards, vm ,it)
        }
        item {
            SealingRecordsCardListFooter(selectInfoDataCards, vm)
        }
    }
}

/**
 * One record card of the list: its "解封" title button asks to unseal the record, and its fold rows
 * report their new fold state.
 */
@Composable
fun SealingRecordsCardListItem(cards: List<SelectInfoCard>, vm: CloudSealingAccountVM, index: Int) {
    // The index comes from items(size) over this same list, so it is below cards.size.
    val card = cards[index]
    // Other keys, and an "isFold" payload that is not a FoldItem, are ignored.
    SealingRecordsCard(card.selectInfoDataItemList) { key, payload ->
        when (key) {
            "titleBtn" -> vm.dispatchEvent(CloudSealingAccountVM.UiEvent.UnSealing(card.id, card.title))
            "isFold" -> (payload as? FoldItem)?.let { vm.dispatchEvent(CloudSealingAccountVM.UiEvent.OnFold(it)) }
        }
    }
}

/**
 * Below the cards of a page showing only some records (opened with sealing ids), a link that reloads
 * the page with all records.
 */
@Composable
fun SealingRecordsCardListFooter(selectInfoDataCards: SelectInfoDataCards, vm: CloudSealingAccountVM) {
    // On a full page nothing is emitted, so the list ends with its last card.
    if (selectInfoDataCards.isPartSealingPage) {
        Text(
            text = "查看全部记录",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .noRippleClickable { vm.dispatchEvent(CloudSealingAccountVM.UiEvent.Refresh) },
            textAlign = TextAlign.Center,
            style = TextStyle(SCThemeHolder.colors.text().accent(), 14.sp)
        )
    }
}

/**
 * The Scaffold content lambda ignores its padding parameter, which is what this suppression
 * allows.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SealingRecordsScreen(
    vm: CloudSealingAccountVM,
    onClick: (String) -> Unit = {},
){
    // The screen recomposes on each new state; that state carries both the cards and the
    // partial-page flag.
    val selectInfoData by vm.state.collectAsState()
    Scaffold (
        topBar = {
            SuiTopAppBar(
                title = "封账记录",
                leftIconData = com.pritaro.ui.R.drawable.back,
                leftIconEvent = { onClick("back") },
                backgroundColor = Color.Transparent
            )
        },
        backgroundColor = SCThemeHolder.colors.surface().scaffoldBackground(),
    ) {
        Column (
            modifier = Modifier
                .fillMaxSize()
                .background(SCThemeHolder.colors.background().content()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // No cards on a full page shows the placeholder. No cards on a partial page shows the
            // list with only the footer link. Any cards show the list.
            if (!selectInfoData.selectInfoDataCards.isNotEmptyCollection() && !selectInfoData.isPartSealingPage) {
                //展示暂无记录页面
                SealingNothingData()
            } else {
                //展示记录页面
                SealingRecordsCardList(selectInfoData, vm)
            }
        }
    }
}
