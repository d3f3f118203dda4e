/*
 * Shows a modal bottom sheet for moving data into the signed-in account. The sheet holds a small
 * navigation graph with three routes: a loading spinner, a migrate screen and a cancel
 * confirmation screen. BookMigrateVM.uiState supplies the status string, title message and groups.
 * The status string picks the display mode, the per-row result icons and the bottom buttons:
 * "migrate_before", "migrating", "migrate_success" or "migrate_fail". The UI reports every user
 * action as a string key through the single onClick callback handed down from BookMigrateScreen;
 * hiding the sheet reports "action_finish". Each non-empty status update rebuilds the migrate
 * screen through the navigation controller.
 */
package com.beltezo.biz.bookmigrate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.beltezo.cloud.R
import com.beltezo.cloud.compose.widget.tabindicator.SuiTabRowDefaults
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.ixterio.compose.util.ImageLoader

import unnamed.AccountManager
import unnamed.DrawableResources
import unnamed.EventTracker6
import unnamed.MigrateBook
import unnamed.MigrateGroup
import unnamed.SCThemeHolder
import unnamed.getScreenLongSide
import unnamed.getScreenShortSide
import unnamed.isNotEmptyCollection
import unnamed.pxToDip

// ==================== 主Content入口 ====================
@Composable
fun BookMigrateContent(onClick: (String, Any?) -> Unit) {
    // The controller is passed to MigrateCard (and on to MigratedBottomButton) and to
    // CancelMigrate, so the screens can switch routes among themselves.
    val navController = rememberNavController()
    // uiState is collected as Compose state, so every new emission recomposes this function and
    // restarts the LaunchedEffect below, which is keyed on the whole state object.
    val bookMigrateViewModel = viewModel<BookMigrateVM>()
    val bookMigrateStatus by bookMigrateViewModel.uiState.collectAsState()

    // Only the two finished statuses count as migrated mode. In that mode DialogTitle hides its
    // intro sentence, and group and book rows show success or failure marks instead of counts.
    // "migrate_before" and "migrating" both give false.
    val isMigratedMode = bookMigrateStatus.status == "migrate_success" || bookMigrateStatus.status == "migrate_fail";
    val title = bookMigrateStatus.message
    // Read from AccountManager on every recomposition; it is only shown in DialogTitle's intro
    // text before migration finishes.
    val userName = AccountManager.getNickName()

    // Starting at "loading" keeps the spinner up until the first state with a non-empty status
    // arrives and the effect below navigates away.
    NavHost(
        navController = navController,
        startDestination = "loading",
    ) {
        // The migrate screen stacks the title above the card; the card also draws the
        // status-driven bottom buttons over its list.
        composable(
            route = "migrate_screen",
        ) {
            Column {
                DialogTitle(title = title, userName = userName, isMigratedMode = isMigratedMode)
                MigrateCard(
                    isMigratedMode = isMigratedMode,
                    migrateDatas = bookMigrateStatus.items,
                    navController = navController,
                    bottomMode = bookMigrateStatus.status,
                    onClick = onClick,
                )
            }
        }

        // The cancel screen replaces the whole content, title included, rather than overlaying the
        // migrate screen.
        composable(
            route = "migrate_cancel_screen",
        ) {
            CancelMigrate(navController = navController, onClick = onClick)
        }

        composable(
            route = "loading",
        ) {
            Loading()
        }
    }

    // 状态刷新后重新进入迁移页面
    LaunchedEffect(key1 = bookMigrateStatus) {
        // The view model's initial state has no status yet: the spinner stays until data loads.
        if (bookMigrateStatus.status.isEmpty()) return@LaunchedEffect
        // Popping before navigating swaps the current top entry instead of stacking a new one on
        // each update. First emission: stack [loading] becomes [migrate_screen]. A later
        // "migrating" update replaces that migrate_screen with a fresh one. If the cancel screen
        // is on top, it is the entry removed.
        navController.popBackStack()
        navController.navigate("migrate_screen")
    }
}

// ==================== BookMigrate主流程入口 ====================
@Composable
fun BookMigrateScreen(
    onClick: (String, Any?) -> Unit,
) {
    // Half-expanded is both skipped and refused in confirmValueChange, so the sheet is only ever
    // expanded or hidden. It starts expanded.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Expanded,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true,
    )

    // Keyed on visibility: on first composition the sheet is expanded, so nothing is sent. Once a
    // swipe or scrim tap hides it, "action_finish" goes to the host.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        if (!modalBottomSheetState.isVisible) {
            onClick("action_finish", null)
        }
    }

    val context = LocalContext.current;
    // The long side of the screen feeds the maximum sheet height and the short side the minimum.
    // Both are pixel values, converted by pxToDip below.
    val screenWidth = context.getScreenLongSide();
    val screenHeight = context.getScreenShortSide();

    // Content height is bounded by each screen side minus 64dp. On a 360x800dp screen, for
    // example, the sheet content may be 296dp to 736dp tall. The layout's own content slot is
    // empty, so only the scrim shows behind the sheet.
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier.heightIn(
                    min = context.pxToDip(screenHeight).dp - 64.dp,
                    max = context.pxToDip(screenWidth).dp - 64.dp,
                ),
            ) {
                // The whole navigation graph lives inside the sheet, so route changes never close
                // the sheet.
                BookMigrateContent(onClick = onClick)
            }
        },
        modifier = Modifier,
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(
            topStart = 12.dp,
            topEnd = 12.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        ),
        sheetElevation = 0.dp,
        sheetBackgroundColor = SCThemeHolder.getColors().background.card,
        scrimColor = Color.Black.copy(alpha = 0.5f),
        content = {

        },
    )
}

// ==================== 暂不迁移组件 ====================
@Composable
fun CancelMigrate(navController: NavHostController, onClick: (String, Any?) -> Unit) {
    // Gives its own card background with rounded top corners because this screen fills the sheet
    // in place of the migrate screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                SCThemeHolder.getColors().background.card,
                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            bitmap = ImageBitmap.imageResource(R.drawable.bg_migrate),
            contentDescription = "加载中",
            modifier = Modifier.padding(top = 24.dp, bottom = 16.dp),
        )

        Text(
            text = "暂不迁移到登录账号吗？",
            modifier = Modifier
                .padding(bottom = 8.dp),
            color = SCThemeHolder.getColors().text.primary,
            fontSize = TextUnit(18F, TextUnitType.Sp),
            fontWeight = FontWeight(500),
        )

        Text(
            text = "未迁移的数据只能在未登录状态下浏览，您可退出登录以查看相关数据。",
            modifier = Modifier
                .padding(start = 32.dp, end = 32.dp, bottom = 40.dp),
            color = SCThemeHolder.getColors().text.secondary,
            fontSize = TextUnit(14F, TextUnitType.Sp),
            textAlign = TextAlign.Center,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(start = 16.dp, end = 16.dp, bottom = 18.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // "我再想想" pushes a new migrate_screen entry on top of the cancel screen instead of
            // popping back, then reports "action_migrate_cancel_not". The next status update pops
            // only that top entry.
            SuiSecondaryTextButton(
                text = "我再想想",
                modifier = Modifier.size(100.dp, 44.dp),
                onClick = {
                    navController.navigate("migrate_screen")
                    onClick("action_migrate_cancel_not", null)
                },
            )

            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) gives this button all row width left after the 100dp secondary button and
            // the 8dp spacer.
            SuiPrimaryTextButton(
                text = "暂不迁移",
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                onClick = { onClick("action_migrate_cancel_confirm", null) },
            )
        }

        Text(
            text = "退出登录",
            modifier = Modifier
                .padding(bottom = 20.dp)
                .clickable {
                    // Only reports the action; the host decides what logging out does, and this
                    // screen does not navigate.
                    onClick("action_login_out", null)
                },
            color = SCThemeHolder.getColors().text.secondary,
            fontSize = TextUnit(14F, TextUnitType.Sp),
        )
    }
}

/**
 * Header of the migrate screen: the title always, plus an intro sentence with the user's name
 * before migration has finished.
 */
@Composable
fun DialogTitle(title: String, userName: String, isMigratedMode: Boolean = false) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().background.card),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
            color = SCThemeHolder.getColors().text.primary,
            fontSize = TextUnit(16F, TextUnitType.Sp),
            fontWeight = FontWeight(500),
        )
        if (!isMigratedMode) {
            // Two spans: the explanatory sentence in tertiary colour, then the user name followed
            // by a colon in primary colour. The groups listed below read as the continuation of
            // this sentence.
            val text = buildAnnotatedString {
                withStyle(style = SpanStyle(color = SCThemeHolder.getColors().text.tertiary)) {
                    append("您在未登录下存在以下数据，即将为您迁移到登录账号")
                }
                withStyle(style = SpanStyle(color = SCThemeHolder.getColors().text.primary)) {
                    append("${userName}:")
                }
            }
            Text(
                text = text,
                modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp),
                fontSize = TextUnit(14F, TextUnitType.Sp),
            )
        }
    }
}

/**
 * Expanded body of a group: a 0.5dp divider, then one MigrateBookDetail per book. With a null list
 * only the divider is drawn.
 */
@Composable
fun ExpandBook(isMigratedMode: Boolean = false, migrateBookList: List<MigrateBook>? = null) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SuiTabRowDefaults.Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp),
            color = SCThemeHolder.getColors().background.divider,
        )
        // map is used only to emit one row per book; its result list is discarded. All rows sit in
        // a plain Column, so each book is composed at once, not lazily.
        migrateBookList?.map {
            MigrateBookDetail(isMigratedMode, it)
        }
    }
}

/**
 * Spinner used by the "loading" route: a linear 0 to 360 degree rotation over 2000ms that restarts
 * forever, giving one full turn every two seconds at constant speed.
 */
@Composable
fun Loading() {
    val infiniteTransition = rememberInfiniteTransition()
    val angle: Float by infiniteTransition.animateFloat(
        initialValue = 0F, targetValue = 360F, animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing)
        ), label = ""
    )

    // Fixed at 250dp, so the sheet keeps a stable height until real content replaces the spinner.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(250.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            bitmap = ImageBitmap.imageResource(R.drawable.icon_progress_going),
            contentDescription = "加载中",
            modifier = Modifier
                .size(68.dp)
                .rotate(angle),
        )
        Text(
            text = "加载中...",
            modifier = Modifier.padding(10.dp),
            color = SCThemeHolder.getColors().text.secondary,
            fontSize = TextUnit(14F, TextUnitType.Sp),
        )
    }
}

/**
 * One 54dp-high book row: cover, name with an optional tag, and role and member count on the left.
 * In migrated mode a per-book result shows on the right.
 */
@Composable
fun MigrateBookDetail(isMigratedMode: Boolean = false, migrateBook: MigrateBook) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .padding(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = ImageLoader.loadBookImagePaint(
                    migrateBook.icon,
                    2.dp,
                    4.dp,
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(26.dp, 34.dp),
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.padding(bottom = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The name is capped at 200dp wide and ellipsized, so long names cannot push
                    // the tag or the result mark off the row.
                    Text(
                        text = migrateBook.name,
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .widthIn(0.dp, 200.dp),
                        color = SCThemeHolder.getColors().text.primary,
                        fontSize = TextUnit(14F, TextUnitType.Sp),
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The tag appears only when categoryName equals this exact string, and the tag
                    // shows categoryName itself in a 58x16dp rounded box.
                    if (migrateBook.categoryName == "神象云账本") {
                        Column(
                            modifier = Modifier
                                .size(58.dp, 16.dp)
                                .background(
                                    SCThemeHolder.getColors().primaryPageBackground,
                                    RoundedCornerShape(4.dp),
                                ),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = migrateBook.categoryName,
                                color = SCThemeHolder.getColors().text.hint,
                                fontSize = TextUnit(10F, TextUnitType.Sp),
                            )
                        }
                    }
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Role and member count sit side by side, split by a 1x8dp divider-coloured
                    // Spacer with 8dp padding on each side.
                    Text(
                        text = migrateBook.role,
                        modifier = Modifier,
                        color = SCThemeHolder.getColors().text.hint,
                        fontSize = TextUnit(12F, TextUnitType.Sp),
                    )
                    Spacer(
                        modifier = Modifier
                            .padding(start = 8.dp, end = 8.dp)
                            .width(1.dp)
                            .height(8.dp)
                            .background(SCThemeHolder.getColors().background.divider),
                    )
                    Text(
                        text = migrateBook.memberNum,
                        modifier = Modifier,
                        color = SCThemeHolder.getColors().text.hint,
                        fontSize = TextUnit(12F, TextUnitType.Sp),
                    )
                }
            }
        }
        // Per-book result comes from selected: true shows a tick tinted with the success colour
        // and "迁移成功". False shows the untinted warning icon and "迁移失败" in the alert colour.
        if (isMigratedMode) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(
                        if (migrateBook.selected) DrawableResources.AssistIcons.assistTick else DrawableResources.DialogIcons.dialogWarn
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 3.dp)
                        .size(14.dp),
                    colorFilter = if (migrateBook.selected) ColorFilter.tint(
                        SCThemeHolder.getColors().icon.success,
                    ) else null,
                )
                Text(
                    text = if (migrateBook.selected) "迁移成功" else "迁移失败",
                    modifier = Modifier,
                    color = if (migrateBook.selected) SCThemeHolder.getColors().text.secondary else SCThemeHolder.getColors().text.alert(),
                    fontSize = TextUnit(12F, TextUnitType.Sp),
                )
            }
        }
    }
}

/**
 * One group row with an expandable book list. Expansion and arrow rotation are local remembered
 * state, positional within MigrateCard's unkeyed forEach, so they follow list position rather than
 * group identity.
 */
@Composable
fun MigrateBookInfo(
    isMigratedMode: Boolean = false,
    migrateData: MigrateGroup,
) {
    // angle is the target rotation. animateFloatAsState turns each jump between 0 and 180 into a
    // smooth turn of the arrow.
    var angle = remember {
        mutableStateOf(0F)
    }
    val animateAngle = animateFloatAsState(
        angle.value,
        label = "",
    )
    // Toggled in the same click handler as angle, so the arrow sits at 180 degrees exactly while
    // the book list is shown.
    var isExpandBook: Boolean by remember {
        mutableStateOf(false)
    }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = ImageLoader.loadImagePaint(
                        migrateData.resId,
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 12.dp, end = 6.dp)
                        .size(24.dp),
                )
                Text(
                    text = migrateData.title,
                    modifier = Modifier
                        .widthIn(max = 100.dp),
                    color = SCThemeHolder.getColors().text.primary,
                    fontSize = TextUnit(14F, TextUnitType.Sp),
                    fontWeight = FontWeight(500),
                    overflow = TextOverflow.Ellipsis,
                )

            }
            Row(
                modifier = Modifier.padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (isMigratedMode) {
                    // Success is detected by searching resultStr for the text "迁移成功". Any other
                    // text gets the warning icon and the alert colour.
                    val isSuccess = migrateData.resultStr.contains("迁移成功")
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(
                                if (isSuccess) DrawableResources.AssistIcons.assistTick else DrawableResources.DialogIcons.dialogWarn
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 3.dp)
                                .size(14.dp),
                            colorFilter = if (isSuccess) ColorFilter.tint(
                                SCThemeHolder.getColors().icon.success,
                            ) else null,
                        )
                        Text(
                            text = migrateData.resultStr,
                            modifier = Modifier,
                            color = if (isSuccess) SCThemeHolder.getColors().text.secondary else SCThemeHolder.getColors().text.alert(),
                            fontSize = TextUnit(12F, TextUnitType.Sp),
                        )
                    }
                } else {
                    // Before migration finishes, resultStr is shown right-aligned, with resultTip
                    // underneath only when that tip is non-empty.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End,
                    ) {
                        Text(
                            text = migrateData.resultStr,
                            color = SCThemeHolder.getColors().text.secondary,
                            fontSize = TextUnit(14F, TextUnitType.Sp),
                        )
                        if (migrateData.resultTip.isNotEmpty()) {
                            Text(
                                text = migrateData.resultTip,
                                color = SCThemeHolder.getColors().text.hint,
                                fontSize = TextUnit(12F, TextUnitType.Sp),
                            )
                        }
                    }
                }
                // The arrow is the only click target for expanding, so a group whose items fail
                // isNotEmptyCollection() cannot be expanded.
                if (migrateData.items.isNotEmptyCollection()) {
                    Image(
                        painter = painterResource(DrawableResources.AssistIcons.assistArrowDownSmall),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(12.dp)
                            .graphicsLayer {
                                // Rotation is applied in the graphics layer, so each animation
                                // frame only redraws the arrow instead of relaying out the row.
                                rotationZ = animateAngle.value
                            }
                            .clickable {
                                // Flips between 0 and 180: the first tap targets 180 and opens the
                                // list, the second targets 0 and closes it.
                                angle.value = if (angle.value == 0F) 180F else 0F
                                isExpandBook = !isExpandBook
                            },
                    )
                }
            }
        }
        // Default enter and exit animations expand and shrink the book list under the group row.
        AnimatedVisibility(visible = isExpandBook) {
            ExpandBook(isMigratedMode, migrateData.items)
        }
    }
}

/**
 * Scrollable list of groups with the bottom buttons overlaid at the bottom of the same Box.
 * BottomCenter alignment pins the button block there.
 */
@Composable
fun MigrateCard(
    isMigratedMode: Boolean = false,
    migrateDatas: List<MigrateGroup>?,
    navController: NavHostController,
    bottomMode: String? = "",
    onClick: (String, Any?) -> Unit,
) {
    Box(
        contentAlignment = Alignment.BottomCenter,
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // All MigrateGroup entries are composed inside a single lazy item. The list scrolls,
            // but the entries are not composed lazily one by one.
            item {
                // All groups are composed inside one lazy item. The list scrolls, but groups are
                // not composed one by one as they come into view.
                Column {
                    migrateDatas?.forEach {
                        MigrateBookInfo(isMigratedMode, it)
                    }
                }
            }
            // The trailing Spacer lets the last group scroll clear of the overlaid buttons. The
            // normal block is a 60dp button row plus a 20dp spacer, 80dp in all. The failure block
            // adds the logout link with 18dp top padding, hence 120dp.
            item {
                // 为底部按钮区域留出空间
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(if (bottomMode == "migrate_fail") 120.dp else 80.dp),
                )
            }
        }
        // Declared after the LazyColumn, so it draws on top of the list, and its card background
        // hides the rows behind it.
        MigratedBottomButton(
            navController = navController,
            bottomMode = bottomMode,
            onClick = onClick,
        )
    }
}

/**
 * Bottom action area chosen by status. An unrecognised, empty or null bottomMode leaves the 60dp
 * row empty, with the 20dp spacer still drawn.
 */
@Composable
fun MigratedBottomButton(
    navController: NavHostController,
    bottomMode: String? = "",
    onClick: (String, Any?) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(SCThemeHolder.getColors().background.card),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (bottomMode) {
                "migrate_before" -> {
                    // Order in the handler: switch to the cancel screen, report the action, then
                    // log a view event for the confirmation overlay.
                    SuiSecondaryTextButton(
                        text = "暂不迁移",
                        modifier = Modifier.size(100.dp, 44.dp),
                        onClick = {
                            navController.navigate("migrate_cancel_screen")
                            onClick("action_migrate_cancel_screen", null)
                            EventTracker6.logView("暂不迁移到登录账号二次确认浮层");
                        },
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Reports the confirmation only; moving on to "migrating" happens when the
                    // view model emits that status.
                    SuiPrimaryTextButton(
                        text = "确认迁移",
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp),
                        onClick = { onClick("action_confirm_migrate", null) },
                    )
                }

                "migrating" -> {
                    // Called without isComplete, so the percentage comes from ProgressBtn's own
                    // animation, not from real migration progress.
                    ProgressBtn()
                }

                "migrate_success" -> {
                    // After success a single full-width confirm button remains.
                    SuiPrimaryTextButton(
                        text = "我知道了",
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp),
                        onClick = { onClick("action_migrate_success_confirm", null) },
                    )
                }

                "migrate_fail" -> {
                    // On failure the user can contact support or dismiss; both choices are only
                    // reported through onClick.
                    SuiSecondaryTextButton(
                        text = "联系客服",
                        modifier = Modifier.size(100.dp, 44.dp),
                        onClick = {
                            onClick("action_service", null)
                        },
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    SuiPrimaryTextButton(
                        text = "暂不处理",
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp),
                        onClick = { onClick("action_migrate_fail_confirm", null) },
                    )
                }
            }
        }
        // The logout link is added only for failure, which is why MigrateCard reserves 120dp
        // instead of 80dp in that state.
        if (bottomMode == "migrate_fail") {
            Text(
                text = "退出登录",
                modifier = Modifier
                    .padding(top = 18.dp)
                    .clickable {
                        onClick("action_migrate_fail_login_out", null)
                    },
                color = SCThemeHolder.getColors().text.secondary,
                fontSize = TextUnit(14F, TextUnitType.Sp),
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
        )
    }
}

/**
 * Pill-shaped progress bar driven by a fixed animation. After first composition it fills from 0 to
 * 90% over one second and stays there. isComplete changes only the label to 100, not the bar.
 */
@Composable
fun ProgressBtn(isComplete: Boolean = false) {
    val gradientColors = listOf(Color(0xFFF1B47E), Color(0xFFEBA05E))
    val brush = Brush.linearGradient(colors = gradientColors)

    // isStart begins false, so the first frame uses target 0. The effect at the end then flips it.
    // Without that flip, animateFloatAsState would start at 0.9 and the bar would never animate.
    var isStart: Boolean by remember {
        mutableStateOf(false)
    }

    val progress = animateFloatAsState(
        if (isStart) 0.9F else 0f,
        animationSpec = tween(1000, easing = FastOutSlowInEasing), label = "",
    )
    Box(contentAlignment = Alignment.Center) {
        // The grey track: 20dp side padding, 44dp high, with 50% corner radius on every corner,
        // which rounds the ends into a full pill.
        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(50, 50, 50, 50))
                .background(SCThemeHolder.getColors().line.divider),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A disabled Button serves as the fill. fillMaxWidth(progress) sets its share of the
            // track width, and the transparent disabled background lets the gradient brush behind
            // it show.
            Button(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth(progress.value)
                    .background(brush),
                enabled = false,
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    contentColor = Color.Transparent,
                    disabledBackgroundColor = Color.Transparent,
                ),
                contentPadding = PaddingValues(1.dp),
            ) {
            }
        }
        // The percentage is truncated, not rounded: a progress of 0.456 shows 45%. At rest the
        // label reads 90%, or 100% when isComplete is true.
        Text(
            text = "正在迁移和同步${if (isComplete) 100 else (progress.value * 100).toInt()}%",
            modifier = Modifier
                .padding(vertical = 11.dp),
            color = SCThemeHolder.getColors().text.inverse,
            textAlign = TextAlign.Center,
        )
    }
    // Keyed on Unit, so it runs once each time the button enters composition, starting the fill
    // animation from 0.
    LaunchedEffect(Unit) {
        isStart = true
    }
}
