/*
 * Renders an annual report page in Compose and shares it as one stitched image. AnnualReportScreen
 * shows a loading spinner, a no-network placeholder or the report content, depending on uiState,
 * and overlays a message dialog. The share icon in ReportToolbar hands screenshotState to the view
 * model. When that holder later carries an ImageResult, AnnualReportContent places captured header
 * and footer bitmaps around the page image and passes the result, or the error, back to the view
 * model. While uiState.screenshoting is set, the bottom card, shadow and bottom padding are
 * dropped so they stay out of the capture.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.beltezo.cloud.ui.report.vm.AnnualReportVM
import com.pritaro.ui.R
import com.pritaro.ui.suiThemeImmersion
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.floatingLoadingAnim
import com.ixterio.android.screenshot.CaptureBitmap
import com.ixterio.cometengine.ui.screen.CulBasePageScreen
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import com.ixterio.compose.components.EmptyDataPlaceHolderCard
import com.ixterio.compose.components.ListContentShadow
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.coloredShadow
import com.ixterio.compose.preview.SuiPreviewTheme
import unnamed.AnnualReportUiState
import unnamed.BitmapMerger
import unnamed.DrawableResources
import unnamed.ImageResult
import unnamed.SCThemeHolder
import unnamed.StateHolder
import unnamed.rememberStateHolder

/**
 * Draws the report list, its bottom action card and the share pipeline. AnnualReportScreen calls
 * it only when uiState is neither loading nor noNetwork.
 */
@Composable
fun AnnualReportContent(
    vm: AnnualReportVM,
    screenshotState: StateHolder,
    culVm: CulViewModel,
    uiState: AnnualReportUiState
) {
    Box(
        modifier = Modifier
            .fillMaxSize(1f),
        contentAlignment = Alignment.BottomCenter
    ) {
        val context = LocalContext.current
        // shareHeader and shareFooter are only invoked inside the effect below. There their
        // results are placed above and below the captured page; the header text wraps the book
        // name in 《》 and follows it with the report title.
        val shareHeader = CaptureBitmap {
            ShareHeaderCard("《${vm.annualReportVo.bookName}》${vm.annualReportVo.reportTitle}")
        }
        val shareFooter = CaptureBitmap {
            FooterForNonCometBook()
        }
        val isCloudBook = vm.annualReportVo.isCloudBook
        val hasMoreReports = vm.annualReportVo.hasMoreReports
        // bottomHeight sets both the list's bottom padding and the card's height, so the last item
        // is not hidden under the card. While screenshoting it is 0. A non-cloud book gets 112dp,
        // enough for a description line plus the button. A cloud book with more reports gets 80dp,
        // and a cloud book without more reports gets 0dp, with no card drawn.
        val bottomHeight = if (!uiState.screenshoting) {
            if (isCloudBook) {
                if (hasMoreReports) 80.dp else 0.dp
            } else {
                112.dp
            }
        } else {
            0.dp
        }
        // Shared with CulBasePageScreen so the effect can scroll the list back to the top after a
        // share.
        val state = rememberLazyListState()
        // Reading the holder's value during composition makes this function recompose when it
        // changes, and the value keys the effect below.
        val hadSuccess = screenshotState.state.value
        // Merges header, captured page and footer into one image to share
        LaunchedEffect(hadSuccess) {
            if (hadSuccess is ImageResult.Success) {
                // Resetting first changes the effect key, so the effect relaunches into the Empty
                // case, which does nothing. This keeps the same result from being handled twice.
                screenshotState.state.value = ImageResult.Empty
                // List order gives top-to-bottom order: header, captured page, footer.
                val bmMerged = BitmapMerger.mergeBitmapsVertically(
                    listOf(
                        shareHeader(),
                        hadSuccess.data,
                        shareFooter()
                    ).toMutableList()
                )
                // A null merge skips sharing without any error callback, but the list is still
                // scrolled back to the top.
                if (null != bmMerged) {
                    vm.onShareBitmapReady(context, bmMerged)
                }
                state.scrollToItem(0, 0)
            } else if (hadSuccess is ImageResult.Error) {
                // Errors also reset the holder, then forward the exception. Unlike success, the
                // list position is left unchanged.
                screenshotState.state.value = ImageResult.Empty
                vm.onShareBitmapError(hadSuccess.exception)
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize(1f)
                .background(SCThemeHolder.colors.base.pageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // The page receives the same holder whose value the effect above watches.
            // FooterForCometBook is drawn in the page itself, while FooterForNonCometBook goes
            // only into the shared image.
            CulBasePageScreen(
                viewModel = culVm,
                lazyListState = state,
                screenshotState = screenshotState,
                footerContent = {
                    FooterForCometBook()
                },
                bottomPadding = bottomHeight
            )
            // Nothing here is drawn while screenshoting, so the shadow and card never appear in a
            // capture.
            if (!uiState.screenshoting) {
                ListContentShadow()
                // This condition matches the cases where bottomHeight is non-zero when not
                // screenshoting.
                if (!isCloudBook || hasMoreReports) {
                    val bottomActionText = if (isCloudBook) "查看该账本更多报表" else "升级为神象云账本"
                    // Cloud books get an empty description, which makes FooterContentCard skip the
                    // description line and leave only the button.
                    val bottomDesc = if (isCloudBook) "" else "神象云账本拥有更丰富的统计报表"
                    // fillMaxHeight with BottomCenter pins the card to the bottom edge, on top of
                    // the list.
                    Box(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.BottomCenter,
                    ) {
                        FooterContentCard(
                            height = bottomHeight,
                            actionText = bottomActionText,
                            actionDesc = bottomDesc
                        ) {
                            vm.onBottomActionClick(context, isCloudBook, bottomActionText)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Collects uiState and the progress message, and remembers one StateHolder across recompositions.
 * That holder is shared by the toolbar, which starts a share, and the content, which consumes the
 * result.
 */
@Composable
fun AnnualReportScreen(vm: AnnualReportVM, culVm: CulViewModel) {
    val uiState by vm.uiState.collectAsState()
    val progressLoading by vm.messageLiveData.observeAsState()
    val screenshotState = rememberStateHolder()

    Box(
        modifier = Modifier
            .fillMaxSize(1f),
        contentAlignment = Alignment.TopStart
    )  {
        Scaffold(
            topBar = {
                ReportToolbar(vm, uiState, screenshotState)
            }
        ) {
            Box(
                modifier = Modifier.padding(it),
                contentAlignment = Alignment.TopStart
            ) {
                // Loading takes precedence over noNetwork, and both take precedence over the
                // report content.
                if (uiState.loading) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(1f)
                            .background(SCThemeHolder.colors.surface.primary)
                            .padding(bottom = 44.dp),
                        contentAlignment = Alignment.Center
                    ) {
                            // The 44dp bottom padding on the parent lifts the spinner slightly
                            // above the true centre.
                            floatingLoadingAnim()
                    }
                } else if (uiState.noNetwork) {
                    EmptyDataPlaceHolderCard(
                        modifier = Modifier
                            .fillMaxSize(1f)
                            .padding(top = 69.dp),
                        iconRes = R.drawable.no_network,
                        tipTitle = "无网络",
                        tipDesc = "请检查网络并再次刷新",
                        actionText = "刷新",
                    ) {
                        // Refresh calls openAnnualReport again, which is expected to move uiState
                        // out of noNetwork.
                        vm.openAnnualReport()
                    }
                } else {
                    AnnualReportContent(vm, screenshotState, culVm, uiState)
                }
                // A null or empty message shows no dialog. Any other text shows a dialog whose
                // empty onDismissRequest ignores back presses and outside taps, so it stays until
                // the message changes.
                progressLoading?.run {
                    if (isNotEmpty()) {
                        Dialog(onDismissRequest = { }) {
                            Text(
                                text = this@run
                            )
                        }
                    }
                }
            }
        }
        // Declared after the Scaffold in the same Box, so it is drawn over the top of the screen
        // during a capture.
        if (uiState.screenshoting) {
            ScreenShotTopBox()
        }
    }
}

/**
 * A fixed-height column with a light shadow. It shows an optional description, then a button inset
 * 40dp at each side that fills the remaining height. For example, a non-cloud book at 112dp gets
 * the description line and a button filling the rest, minus 16dp of bottom padding.
 */
@Composable
private fun FooterContentCard(
    height: Dp,
    actionText: String,
    actionDesc: String,
    onAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .coloredShadow(Color(0xFF000000), 0.06f)
            .background(SCThemeHolder.colors.card.background)
            .padding(bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        if (actionDesc.isNotEmpty()) {
            Text(
                text = actionDesc,
                modifier = Modifier.padding(
                    top = 10.dp,
                    bottom = 6.dp
                ),
                color = SCThemeHolder.colors.text.secondary,
                fontSize = 14.sp
            )
        }
        SuiPrimaryTextButton(
            text = actionText,
            modifier = Modifier
                .padding(horizontal = 40.dp, vertical = 8.dp)
                .fillMaxSize(1f),
            onClick = onAction,
        )
    }
}


/**
 * Renders the footer in light and dark modes.
 */
@Preview
@Preview(
    uiMode = UI_MODE_NIGHT_YES
)
@Composable
fun FooterForCometBookPreview() {
    SuiPreviewTheme {
        FooterForCometBook()
    }
}


@Preview
@Preview(
    uiMode = UI_MODE_NIGHT_YES
)
@Composable
fun FooterForNonCometBookPreview() {
    SuiPreviewTheme {
        FooterForNonCometBook()
    }
}

/**
 * Builds a top bar with an empty title and draws its own left content. The back icon and book name
 * share a weighted row that takes all width left over by the share icon.
 */
@Composable
private fun ReportToolbar(
    vm: AnnualReportVM,
    uiState: AnnualReportUiState,
    screenshotState: StateHolder
) {
    SuiBaseTopAppBar(
        title = "",
        textStyle = TextStyle(
            color = SCThemeHolder.colors.text.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        ),
        leftContent = {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .fillMaxHeight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            end = 4.dp
                        )
                        .alphaClick {
                            // Tapping the back icon or title closes the page (Event.Reset).
                            vm.dispatchReset()
                        },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(DrawableResources.CommonIcons.back),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(
                            SCThemeHolder.colors.text.primary
                        )
                    )
                    BoxWithConstraints(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // maxLines = 1 keeps a long book name on a single line inside the
                        // remaining width.
                        Text(
                            text = vm.annualReportVo.bookName,
                            maxLines = 1
                        )
                    }
                }
                // The share icon is shown under the same condition that makes AnnualReportScreen
                // show AnnualReportContent, so sharing is only offered when there is a report to
                // capture.
                if (!uiState.loading && !uiState.noNetwork) {
                    Image(
                        painter = painterResource(id = com.beltezo.cloud.R.drawable.ic_report_share),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .alphaClick {
                                // Passes the same holder that the effect in AnnualReportContent
                                // watches.
                                vm.onShareClick(screenshotState)
                            },
                        colorFilter = ColorFilter.tint(
                            SCThemeHolder.colors.text.primary
                        )
                    )
                }
            }
        },
        backgroundColor = SCThemeHolder.colors.surface.primary
    )
}

/**
 * Wraps ReportToolbar in suiThemeImmersion. The toolbar is built from a newly constructed
 * AnnualReportVM, a default AnnualReportUiState and a fresh holder instead of the screen's own, so
 * its title and icon come from those defaults.
 */
@Composable
private fun ScreenShotTopBox() {
    suiThemeImmersion {
        ReportToolbar(
            vm = AnnualReportVM(),
            uiState = AnnualReportUiState(),
            screenshotState = rememberStateHolder()
        )
    }
}
