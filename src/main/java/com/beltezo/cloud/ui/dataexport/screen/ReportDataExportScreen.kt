package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.floatingLoadingAnim
import com.ixterio.compose.components.EmptyDataPlaceHolderCard
import unnamed.SCThemeHolder

/**
 * The report export page: the favourite report forms to pick one from, the export period of the picked
 * one, and the export button. With [showTitle] a "统计报表" title heads the page.
 */
@Composable
fun ReportDataExportScreen(vm: ReportDataExportVM, showTitle: Boolean) {
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.background.page)
    ) {
        if (showTitle) {
            Text(
                text = "统计报表",
                modifier = Modifier.padding(16.dp),
                color = SCThemeHolder.colors.text.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
        when {
            state.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                floatingLoadingAnim()
            }
            state.noNetwork -> EmptyDataPlaceHolderCard(
                modifier = Modifier.fillMaxSize(),
                iconRes = com.pritaro.ui.R.drawable.no_network,
                tipTitle = "无网络",
                tipDesc = "请检查网络并再次刷新",
                actionText = "刷新",
                actionClick = { vm.loadReportList() }
            )
            state.formList.isEmpty() -> EmptyDataPlaceHolderCard(
                modifier = Modifier.fillMaxSize(),
                iconRes = com.pritaro.ui.R.drawable.no_data,
                tipTitle = "暂无报表",
                tipDesc = "添加报表后可导出",
                actionText = "去添加",
                actionClick = { vm.navigateToExportPage(context, "去添加") }
            )
            else -> {
                val selected = state.selectedForm
                LazyColumn(modifier = Modifier.weight(1f)) {
                    itemsIndexed(state.formList) { _, form ->
                        val isSelected = form == selected
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { vm.selectReport(form) }
                                .background(
                                    if (isSelected) SCThemeHolder.colors.background.accent
                                    else SCThemeHolder.colors.background.page
                                )
                                .padding(horizontal = 16.dp, vertical = 12.dp)
                        ) {
                            Text(text = form.name, color = SCThemeHolder.colors.text.primary, fontSize = 14.sp)
                            Text(text = form.desc, color = SCThemeHolder.colors.text.secondary, fontSize = 12.sp)
                        }
                    }
                }
                Text(
                    text = "导出时间：" + state.exportTitle,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 12.sp
                )
                SuiPrimaryTextButton(
                    text = if (state.exporting) "导出中…" else "导出",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(horizontal = 16.dp),
                    enabled = !state.exporting,
                    onClick = { vm.startExport(context) }
                )
            }
        }
    }
}
