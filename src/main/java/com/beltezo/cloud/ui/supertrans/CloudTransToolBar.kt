/*
 * Draws a padded row of up to three money amounts, each above its label, from a list of
 * MeasureData. An empty list draws nothing, and a shorter list is padded with default MeasureData
 * so three equal-width columns always appear. One font size is computed from all three values in
 * TopBoardCard and passed to every TopSummaryItem, so the amounts stay the same size.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.data.MeasureData
import com.ixterio.compose.components.core.MoneyText
import com.ixterio.compose.util.FontSizeUtil
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.SCThemeHolder

@Composable
fun TopBoardCard(topBoardData: List<MeasureData>){
    // An empty list returns before any layout, so no default-filled columns are shown.
    if (topBoardData.isEmpty()){
        return
    }

    // A list of two entries still gives three columns, the third built from MeasureData(); entries
    // past index 2 are never shown.
    val data1 = topBoardData.getOrElse(0) {
        MeasureData()
    }
    val data2 = topBoardData.getOrElse(1) {
        MeasureData()
    }
    val data3 = topBoardData.getOrElse(2) {
        MeasureData()
    }

    val start = 26.dp
    val end = 8.dp
    val top = 0.dp
    val bottom = 26.dp
    val horizontalPadding = 4.dp

    // Padding is uneven: 26dp at start and bottom, 8dp at end and none on top.
    Row(
        modifier =  Modifier
            .padding(start = start, top = top, end = end, bottom = bottom),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // One shared size so the three amounts scale together
        val fontSize = FontSizeUtil.autoScaleFontSize(
            moneyTexts = arrayOf(data1.value, data2.value, data3.value),
            fontSize = 18.sp,
            step = 1.5F
        ) { 13 }

        // Each item has weight 1f, so the three columns split the padded row width equally, and
        // each keeps 4dp free at its end.
        TopSummaryItem(modifier = Modifier
                .weight(1f)
                .padding(
                    start = 0.dp, top = 0.dp, end = horizontalPadding, bottom = 0.dp
                ), summaryData = data1, fontSize)

        TopSummaryItem(modifier = Modifier
                .weight(1f)
                .padding(
                    start = 0.dp, top = 0.dp, end = horizontalPadding, bottom = 0.dp
                ), summaryData = data2, fontSize)

        TopSummaryItem(modifier = Modifier
            .weight(1f)
            .padding(
                start = 0.dp, top = 0.dp, end = horizontalPadding, bottom = 0.dp
            ), summaryData = data3, fontSize)
    }

}

/**
 * Stacks one amount over its label in a column, drawing the amount at the size given by the caller
 * and the label at a fixed 12sp.
 */
@Composable
fun TopSummaryItem(modifier: Modifier, summaryData: MeasureData, titleSize: TextUnit){
    Column(modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // A set valueMask shows the fixed "****" in place of the value, though the shared font
        // size was still computed from the raw value.
        MoneyText(
            text = if(summaryData.valueMask) "****" else summaryData.value,
            color = SCThemeHolder.getColors().textColors().main(),
            fontSize = titleSize)
        Text(text = summaryData.label, color = ColorDarkenUtils.withDarken(ColorTheme.getColorSlot21() ,ColorTheme.getColorSlot11()),fontSize = 12.sp)
    }}
