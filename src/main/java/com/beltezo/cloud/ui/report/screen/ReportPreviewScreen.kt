/*
 * Renders the cloud report preview page: a top bar with the report title, then a loading spinner,
 * a no-network placeholder or the report content, plus a time-selection bottom sheet. State flows
 * one way: reportPreviewScreen collects vm.uiState, passes each snapshot down to
 * reportPreviewContent and reportToolbar, and user actions go back as calls on
 * CloudReportPreviewVM or CulViewModel. reportPreviewContent picks one of two footers,
 * footerAddContent or footerRemoveContent, and shares its height with the page so the content's
 * bottom padding matches. A permission flag, re-read whenever the state's checkPermissionVersion
 * changes, hides the footer and covers the report with a mask.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM
import com.pritaro.ui.R
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.floatingLoadingAnim
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.ixterio.cometengine.ui.screen.CulPageWithTimeCardScreen
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import com.ixterio.compose.components.ListContentShadow
import com.ixterio.compose.components.DialogContent
import com.ixterio.compose.components.EmptyDataPlaceHolderCard
import com.ixterio.compose.components.PermissionMaskScreen
import com.ixterio.compose.components.SuiBottomDialog
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.coloredShadow
import com.ixterio.compose.preview.SuiPreviewTheme
import kotlinx.coroutines.launch
import unnamed.ColorDarkenUtils
import unnamed.DrawableResources
import unnamed.EventTracker
import unnamed.ReportPreviewUiState
import unnamed.SCThemeHolder

@Composable
internal fun footerAddContent(height: Dp, onAction: () -> Unit) {
    // The caller sets the height, and the button fills what is left after the 16.dp bottom padding
    // and its own padding. Passing 0.dp collapses the footer while it stays in composition.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .coloredShadow(color = Color.Black, alpha = 0.06f)
            .background(SCThemeHolder.colors.surface.bottomBar)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        SuiPrimaryTextButton(
            text = "添加至我的报表",
            modifier = Modifier
                .padding(horizontal = 40.dp, vertical = 8.dp)
                .fillMaxSize(),
            onClick = onAction
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun footerAddContentPreview() {
    SuiPreviewTheme {
        footerAddContent(height = 112.dp, onAction = {})
    }
}

/**
 * Shown when the report is already linked or the page is not the library page. The label sits
 * above a secondary button, both centred horizontally, at the height the caller chooses.
 */
@Composable
internal fun footerRemoveContent(height: Dp, onAction: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .coloredShadow(color = Color.Black, alpha = 0.06f)
            .background(SCThemeHolder.colors.surface.bottomBar)
            .padding(top = 10.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "已添加至我的报表",
            modifier = Modifier.padding(bottom = 6.dp),
            color = SCThemeHolder.colors.text.secondary,
            fontSize = 14.sp
        )
        SuiSecondaryTextButton(
            text = "移除",
            modifier = Modifier
                .padding(horizontal = 40.dp, vertical = 10.dp)
                .fillMaxSize(),
            onClick = onAction
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun footerRemoveContentPreview() {
    SuiPreviewTheme {
        footerRemoveContent(height = 112.dp, onAction = {})
    }
}

/**
 * The report is assumed present. From reportPreviewScreen this is reached only when the state is
 * neither loading nor noNetwork, and a null reportForm here throws.
 */
@Composable
fun reportPreviewContent(
    vm: CloudReportPreviewVM,
    culVm: CulViewModel,
    uiState: ReportPreviewUiState
) {
    val coroutineScope = rememberCoroutineScope()
    val reportForm = uiState.reportForm!!
    // The add footer is shown only on the library page for a report without a favourite path. For
    // example, isLibraryPage = true with linkFavoritePath = "" gives the add footer, and a
    // non-empty path gives the remove footer.
    val showFooter = uiState.isLibraryPage && reportForm.linkFavoritePath.isNullOrEmpty()

    // The remember has no key, so this value outlives recompositions. It changes only through the
    // effect below or when the content leaves composition and comes back.
    val noViewPermission = remember {
        mutableStateOf(
            !PermissionManager.isAllowed(reportForm.resourceCode)
        )
    }

    // Runs once on entry and again each time checkPermissionVersion changes, re-reading the
    // permission for the same resource code.
    LaunchedEffect(key1 = uiState.checkPermissionVersion) {
        noViewPermission.value = !PermissionManager.isAllowed(reportForm.resourceCode)
    }

    // BottomCenter alignment pins the footer to the bottom edge. Because the footer is declared
    // after the page box, it draws above it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The footer is collapsed while the report is masked for lack of permission
        val footerHeight = if (noViewPermission.value) {
            0.dp
        } else {
            // 76.dp fits the single add button, and 112.dp fits the label plus the remove button.
            // When access is denied the height is 0.dp, whichever footer would show.
            if (showFooter) {
                76.dp
            } else {
                112.dp
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    ColorDarkenUtils.withDarken(
                        SCThemeHolder.colors.bg.page,
                        Color(0xFF191821)
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // bottomPadding equals the footer height, so the page scrolls clear of the footer. The
            // time callbacks run in this composition's scope, which is cancelled when the content
            // leaves composition.
            CulPageWithTimeCardScreen(
                viewModel = culVm,
                bottomPadding = footerHeight,
                onTimeSelect = { coroutineScope.launch { showTimeSelectorFlag(vm) } },
                onTimeSwitch = { isPrevious ->
                    coroutineScope.launch { switchTimePeriod(vm, isPrevious, culVm) }
                }
            )
            // Declared after the page, so it draws over the page content; the mask, when present,
            // is drawn last and covers both.
            ListContentShadow()
            if (noViewPermission.value) {
                // Tapping the action shows a toast and asks the view model to request the
                // resource's permission. The mask stays until a permission check run by the effect
                // above reports access.
                PermissionMaskScreen(actionText = "查看完整报表", actionClick = {
                    vm.showFormattedToast("报表预览页_%s_中部按钮_查看完整报表")
                    vm.requestPermission(reportForm.resourceCode)
                })
            }
        }
        // Keyed on uiState, so the lambda is rebuilt with each new state. For a report named
        // "Sales" and event "移除" it yields "报表预览页_Sales_底部按钮_移除".
        val eventNameSuffix = remember(uiState) {
            { event: String -> "报表预览页_%s_底部按钮_%s".format(reportForm.name, event) }
        }
        if (showFooter) {
            // Each footer logs the click first. The add or remove call on the view model runs only
            // from the confirm dialog's callback, so dismissing the dialog leaves the report
            // unchanged.
            footerAddContent(height = footerHeight, onAction = {
                EventTracker.logClickEvent(eventNameSuffix("添加至我的报表"))
                vm.showConfirmDialog("添加当前报表到我的报表中") { vm.appendDataSource(reportForm) }
            })
        } else {
            footerRemoveContent(height = footerHeight, onAction = {
                EventTracker.logClickEvent(eventNameSuffix("移除"))
                vm.showConfirmDialog("将当前报表从我的报表中移除") { vm.removeReportForm(reportForm) }
            })
        }
    }
}

@Composable
fun reportPreviewScreen(
    vm: CloudReportPreviewVM,
    culVm: CulViewModel
) {
    // The view model's state becomes Compose state, so each emission recomposes the toolbar, the
    // body and the dialog.
    val uiState = vm.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                reportToolbar(vm, uiState.value)
            }
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues),
                contentAlignment = Alignment.TopStart
            ) {
                // Loading is checked before noNetwork, so a state with both set shows only the
                // spinner.
                if (uiState.value.loading) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(SCThemeHolder.colors.toolbar.background)
                            .padding(bottom = 44.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        floatingLoadingAnim()
                    }
                } else if (uiState.value.noNetwork) {
                    // The refresh action is whatever reloadReportAction returns for this view
                    // model, and it is passed as the click handler.
                    EmptyDataPlaceHolderCard(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 69.dp),
                        iconRes = R.drawable.no_network,
                        tipTitle = "无网络",
                        tipDesc = "请检查网络并再次刷新",
                        actionText = "刷新",
                        actionClick = reloadReportAction(vm)
                    )
                } else {
                    // This branch is the only place the screen renders the content, so reportForm
                    // must be set by the time loading and noNetwork are both false.
                    reportPreviewContent(vm, culVm, uiState.value)
                }
            }
        }
        if (uiState.value.showTimeSelectDialog) {
            // Touching outside and the close icon both only clear the flag; the time card applies
            // a selection itself.
            SuiBottomDialog(onTouchOutSide = { vm.setFlag(false) }) {
                DialogContent(
                    "选择时间",
                    true,
                    false,
                    hideReportPreviewFlag(vm)
                ) {
                    // The sheet content receives the State holder rather than a snapshot, along
                    // with the screen's coroutine scope, so it reads the latest value and can
                    // launch work that ends with this screen.
                    reportSelectTimeContent(
                        culVm = culVm,
                        uiState = uiState,
                        scope = coroutineScope,
                        vm = vm
                    )
                }
            }
        }
    }
}

/**
 * Unlike reportPreviewContent, this accepts a null reportForm and shows an empty title, as while
 * loading.
 */
@Composable
private fun reportToolbar(vm: CloudReportPreviewVM, uiState: ReportPreviewUiState) {
    val reportForm = uiState.reportForm
    val title = reportForm?.name ?: ""
    // The back icon has no content description. Tapping it only calls vm.emitEmptyEvent, and the
    // right slot is left empty.
    SuiBaseTopAppBar(
        title = title,
        textStyle = TextStyle(
            color = SCThemeHolder.colors.text.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        ),
        leftContent = {
            Image(
                painter = painterResource(id = DrawableResources.CommonIcons.back),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .alphaClick { vm.emitEmptyEvent() },
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.text.primary)
            )
        },
        rightContent = {},
        backgroundColor = SCThemeHolder.colors.toolbar.background
    )
}
