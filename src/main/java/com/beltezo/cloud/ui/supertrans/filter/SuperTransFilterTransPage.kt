/*
 * Builds the Compose filter sheet for transactions in two variants: one whose filters are a map
 * keyed per book, and one holding a single filter wrapped in a one-entry map under the current
 * book id. Each variant gets its view model from the current ViewModelStoreOwner and passes it to
 * a shared page. That page hosts a NavHost with a main page and a picker page. Tapping a main-page
 * row asks the view model for item permission, then prepares the time type or loads candidate
 * items, then navigates to the picker. The bottom bar's confirm either applies the picker's
 * selection and pops back, or, on the main page, confirms all filters. All filter state lives in
 * the view model, so every page reads and writes it instead of keeping local state. Amount typing
 * is gated by a regex check defined at the end.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.animation.SizeTransform
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import unnamed.CloudBookHelper
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.ActionText
import com.pritaro.ui.controls.BodyText
import com.pritaro.ui.controls.CaptionText
import com.pritaro.ui.controls.LoadingToast
import com.pritaro.ui.controls.SCDivider
import com.pritaro.ui.foundation.icon.Icons
import kotlinx.coroutines.launch

/**
 * Variant whose confirm callback receives the whole per-book filter map, with books listed as rows
 * on the main page and the scene fixed to XBOOK.
 */
@Composable
internal fun XTransFilterTransPage(
    originFilters: Map<String, SuperTransFilter>? = emptyMap(),
    onConfirm: (Map<String, SuperTransFilter>) -> Unit,
    onClose: () -> Unit
) {
    // LocalViewModelStoreOwner.current can be null when nothing provides an owner, and
    // checkNotNull then throws IllegalStateException with this message.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    checkNotNull(viewModelStoreOwner) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Key and factory are null, so the owner's default factory builds the model, with the owner's
    // default creation extras when it has them and empty extras otherwise; the same instance is
    // returned across recompositions and is shared with every nav destination below.
    val vm: XTransFilterVM = viewModel(
        XTransFilterVM::class,
        viewModelStoreOwner,
        null,
        null,
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelCreationExtras else CreationExtras.Empty
    )
    // XBOOK makes isEditingFilter false and the confirm text "确定" in the shared page, so the
    // clear-filters editing mode never appears here.
    CommonFilterTransPage(
        vm = vm,
        scene = SuperTransFilterScene.XBOOK,
        originFilters = originFilters,
        onConfirm = onConfirm,
        onClose = onClose,
        content = { navController ->
            val context = LocalContext.current
            XTransFilterTransMainPage(vm) { clickBook, clickItem ->
                vm.bookId = clickBook.bookId
                // The bookId assigned just above is what the TIME branch reads and what the view
                // model works against, so it has to be set before this call; the cast throws
                // ClassCastException if the composition's context is not a FragmentActivity.
                vm.requireItemPermission(context as FragmentActivity, clickItem) {
                    when (clickItem) {
                        SuperTransFilterMainPageItem.TIME -> {
                            // Copies the clicked book's stored time type into the working
                            // vm.timeType that the time picker edits, falling back to ALL when
                            // that book has none stored yet.
                            vm.timeType = vm.timeTypes[vm.bookId] ?: SuperTransFilterTimeType.Enum.ALL
                        }
                        else -> {
                            // Candidate tags for non-time items are loaded for the clicked book
                            // using its bookInfo, before navigating, so the picker can show its
                            // loading state while they arrive.
                            vm.loadBookItems(clickItem, clickBook.bookInfo)
                        }
                    }
                    // Navigation happens inside the callback given to requireItemPermission, so
                    // whether the picker opens follows that method; the clicked item travels in
                    // the typed route and is read back with toRoute.
                    navController.navigate(SuperTransFilterPage.TagPicker(clickItem))
                }
            }
        }
    )
}

/**
 * Single-filter variant used by the other scenes; it adapts its nullable filter to and from the
 * shared page's map form.
 */
@Suppress("ViewModelConstructorInComposable")
@Composable
fun SuperTransFilterTransPage(
    scene: SuperTransFilterScene,
    originFilter: SuperTransFilter? = null,
    onConfirm: (SuperTransFilter) -> Unit,
    onClose: () -> Unit
) {
    // Same owner lookup as the book variant: a missing owner throws immediately instead of
    // creating an unscoped model.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    checkNotNull(viewModelStoreOwner) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Built with the owner's default factory and extras, so it is scoped to the owner and survives
    // recomposition.
    val vm: SuperTransFilterVM = viewModel(
        SuperTransFilterVM::class,
        viewModelStoreOwner,
        null,
        null,
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) viewModelStoreOwner.defaultViewModelCreationExtras else CreationExtras.Empty
    )
    // A null originFilter becomes an empty map, otherwise a one-entry map keyed by
    // CloudBookHelper.getCurrentBookId(); on confirm only the first entry's value is passed on, so
    // the map given to onConfirm must not be empty or first() throws NoSuchElementException.
    CommonFilterTransPage(
        vm = vm,
        scene = scene,
        originFilters = originFilter?.let { mapOf(CloudBookHelper.getCurrentBookId() to it) }.orEmpty(),
        onConfirm = { filters -> onConfirm(filters.entries.first().value) },
        onClose = onClose,
        content = { navController ->
            val context = LocalContext.current
            SuperTransFilterTransMainPage(vm) { clickItem ->
                vm.requireItemPermission(context as FragmentActivity, clickItem) {
                    // Runs only inside the requireItemPermission callback; it prepares state for
                    // the chosen item before the navigate call below.
                    when (clickItem) {
                        SuperTransFilterMainPageItem.TIME -> {
                            // Reads the time type stored under vm.bookId into the working
                            // vm.timeType, defaulting to ALL when absent.
                            vm.timeType = vm.timeTypes[vm.bookId] ?: SuperTransFilterTimeType.Enum.ALL
                        }
                        else -> vm.loadItems(clickItem)
                    }
                    // The route carries the clicked item so the picker destination knows which
                    // list or time picker to show.
                    navController.navigate(SuperTransFilterPage.TagPicker(clickItem))
                }
            }
        }
    )
}

/**
 * Book rows for the map variant; each row forwards its book together with the clicked item so the
 * caller can set bookId first.
 */
@Composable
private fun ColumnScope.XTransFilterTransMainPage(
    vm: XTransFilterVM,
    onItemClick: (XTransFilterBookItem, SuperTransFilterMainPageItem) -> Unit
) {
    // weight(1f, fill = false) lets the list shrink to its content but never take more than the
    // remaining height, keeping the bottom bar on screen.
    LazyColumn(
        Modifier
            .weight(1f, fill = false)
            .background(SCTheme.colors.background.primary)
    ) {
        // vm.selectedText is used here as the list of book rows handed to items().
        val list = vm.selectedText
        items(list) { book ->
            XTransFilterItem(vm, book) { clickItem ->
                onItemClick(book, clickItem)
            }
        }
        item {
        }
    }
}

/**
 * Shared shell for both variants: navigation, headers, picker pages and the bottom bar all drive
 * the same ITransFilterVM, and content supplies the variant's main-page body.
 */
@Composable
private fun CommonFilterTransPage(
    vm: ITransFilterVM,
    scene: SuperTransFilterScene,
    originFilters: Map<String, SuperTransFilter>? = emptyMap(),
    onConfirm: (Map<String, SuperTransFilter>) -> Unit,
    onClose: () -> Unit,
    content: @Composable ColumnScope.(NavController) -> Unit = {}
) {
    // The remembered controller keeps the back stack across recompositions and is also handed to
    // content so row clicks can navigate.
    val navController = rememberNavController()
    // Re-runs only when scene or originFilters changes by equality; the scene is set first, so
    // updateFilters always runs with the scene already in place.
    LaunchedEffect(scene, originFilters) {
        vm.setScene(scene)
        vm.updateFilters(originFilters)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Default transitions slide by the full width from the right (offset it), which the picker
        // destination uses; fill = false keeps the host from pushing the bottom bar off screen.
        NavHost(
            navController = navController,
            startDestination = SuperTransFilterPage.TransMain,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false),
            enterTransition = { slideInHorizontally { it } },
            exitTransition = { slideOutHorizontally { it } },
            sizeTransform = { SizeTransform() }
        ) {
            // Negative offsets make the main page enter and leave toward the left, opposite to the
            // picker, so moving forward and back reads as a horizontal push.
            composable<SuperTransFilterPage.TransMain>(
                enterTransition = { slideInHorizontally { -it } },
                exitTransition = { slideOutHorizontally { -it } },
                popEnterTransition = { slideInHorizontally { -it } },
                popExitTransition = { slideOutHorizontally { -it } },
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The close icon calls onClose directly without confirming, so edits not yet
                    // confirmed are not passed to onConfirm.
                    SuperTransFilterHeader("筛选") {
                        Icon(
                            painter = painterResource(Icons.Function.closeIcon()),
                            contentDescription = "关闭",
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterEnd)
                                .noRippleClickable { onClose() },
                            tint = SCTheme.colors.icon.primary
                        )
                    }
                    // The variant's rows are placed under the header and receive the controller to
                    // open the picker.
                    content(navController)
                }
            }
            // Picker destination shared by every item; the item carried in the route decides
            // between the time picker and the tag list.
            composable<SuperTransFilterPage.TagPicker> {
                // toRoute rebuilds the typed route from the back stack entry's arguments.
                val item = it.toRoute<SuperTransFilterPage.TagPicker>().item
                // TIME gets its own picker; every other item uses the checkbox tag list backed by
                // vm.items and vm.checkedIds.
                if (item == SuperTransFilterMainPageItem.TIME) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        SuperTransFilterHeader("选择时间") {
                            Icon(
                                painter = painterResource(Icons.Function.backIcon()),
                                contentDescription = "返回",
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.CenterStart)
                                    .noRippleClickable {
                                        // The back icon only pops; applyTimeRange is called from
                                        // the bottom bar's confirm, not here.
                                        navController.popBackStack()
                                    },
                                tint = SCTheme.colors.icon.primary
                            )
                        }
                        // Each choice writes vm.timeType right away; it becomes part of the
                        // filters only when the bottom bar calls applyTimeRange.
                        SuperTransFilterTimePickerPage(
                            currTimeType = vm.timeType,
                            onTimeTypeSelected = { type ->
                                vm.timeType = type
                            }
                        )
                    }
                } else {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Header title is built from the item's title; the back icon pops without
                        // calling applySelection.
                        SuperTransFilterHeader("选择${item.title}") {
                            Icon(
                                painter = painterResource(Icons.Function.backIcon()),
                                contentDescription = "返回",
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.CenterStart)
                                    .noRippleClickable {
                                        navController.popBackStack()
                                    },
                                tint = SCTheme.colors.icon.primary
                            )

                            // The select-all toggle is hidden while items are loading, so it never
                            // acts on a partly loaded list.
                            if (vm.isLoading().not()) {
                                // all() on an empty list returns true, so with zero items the
                                // label reads "取消全选"; with 3 items and 2 checked it reads "全选".
                                val isSelectedAll = vm.items.all { vm.checkedIds.contains(it.id) }
                                ActionText(
                                    text = if (isSelectedAll) "取消全选" else "全选",
                                    modifier = Modifier
                                        .align(Alignment.CenterEnd)
                                        .noRippleClickable { vm.toggleSelectAll() },
                                    style = TextStyle(
                                        color = SCTheme.colors.text.action,
                                    )
                                )
                            }
                        }
                        // animateContentSize smooths the height change when the loader is replaced
                        // by the list.
                        Column(Modifier
                            .animateContentSize()) {
                            // While loading, a centered LoadingToast fills the area instead of the
                            // list.
                            if (vm.isLoading()) {
                                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                    LoadingToast()
                                }
                            } else {
                                // Toggles go straight to the view model; the checked set is
                                // committed by applySelection when the bottom bar confirms.
                                SuperTransFilterTagPickerPage(
                                    items = vm.items,
                                    checkedIds = vm.checkedIds,
                                    onToggleChecked = { k, v ->
                                        vm.toggleItem(k, v)
                                    })
                            }
                        }
                    }
                }
            }
        }
        // 看板场景下仅在筛选主页显示“保存看板”
        val confirmText = if (vm.scene != SuperTransFilterScene.KANBAN) {
            "确定"
        } else {
            // A null destination, as before the back stack has an entry, falls through to "保存看板".
            val destination = navController.currentBackStackEntryAsState().value?.destination
            if (destination != null && !destination.hasRoute(SuperTransFilterPage.TransMain::class)) "确定" else "保存看板"
        }
        // True only on the main page and only outside XBOOK; a null destination gives false.
        val isEditingFilter = if (vm.scene != SuperTransFilterScene.XBOOK) {
            val destination = navController.currentBackStackEntryAsState().value?.destination
            destination != null && destination.hasRoute(SuperTransFilterPage.TransMain::class)
        } else {
            false
        }
        // Clearing replaces the filters with an empty map through the same updateFilters used for
        // the initial load.
        SuperTransFilterBottomBar(
            confirmText = confirmText,
            isEditingFilter = isEditingFilter,
            onClearFilters = {
                vm.updateFilters(emptyMap())
            }
        ) {
            // Reads the controller's current destination at click time instead of the state
            // snapshot used for the labels; with no destination the click does nothing.
            val entry = navController.currentDestination ?: return@SuperTransFilterBottomBar
            when {
                entry.hasRoute(SuperTransFilterPage.TransMain::class) -> {
                    // Launched in the view model's scope, so confirmFilters is tied to the view
                    // model's lifetime rather than to this composition.
                    vm.viewModelScope.launch {
                        vm.confirmFilters(onConfirm, onClose)
                    }
                }
                entry.hasRoute(SuperTransFilterPage.TagPicker::class) -> {
                    // The !! assumes a back stack entry exists whenever currentDestination is
                    // non-null, which the check above relies on.
                    val item = navController.currentBackStackEntry!!.toRoute<SuperTransFilterPage.TagPicker>().item
                    if (item == SuperTransFilterMainPageItem.TIME) {
                        // Pops back only when applyTimeRange returns true; on false the time
                        // picker stays open.
                        if (vm.applyTimeRange()) {
                            navController.popBackStack()
                        }
                    } else {
                        // Same rule for tag lists: the picker closes only when applySelection
                        // reports success for this item.
                        if (vm.applySelection(item)) {
                            navController.popBackStack()
                        }

                    }
                }
            }
        }
    }
}

/**
 * Main page for the single-filter variant: optional kanban name, time row, one row per tag item
 * that has a value, amount range and, outside SEARCH, a remark field, all bound to view-model
 * fields.
 */
@Composable
private fun ColumnScope.SuperTransFilterTransMainPage(
    vm: SuperTransFilterVM,
    onItemClick: (SuperTransFilterMainPageItem) -> Unit
) {
    // The column scrolls inside its weighted height so long content stays reachable above the
    // bottom bar.
    val scrollState = rememberScrollState()
    Column(
        Modifier
            .weight(1f, fill = false)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the KANBAN scene shows the name field with its remaining-character counter.
        if (vm.scene == SuperTransFilterScene.KANBAN) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BodyText(
                    text = "名称",
                    style = TextStyle(color = SCTheme.colors.text.label)
                )
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Each edit is trimmed and cut to 16 characters: "  abc " is stored as "abc"
                    // and a 20-character paste keeps its first 16; because of the trim, spaces at
                    // either end cannot be typed.
                    BasicTextField(
                        value = vm.title ?: "",
                        onValueChange = {
                            val trimmed = it.trim()
                            vm.title = trimmed.substring(0, trimmed.length.coerceAtMost(16))
                        },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(
                            color = SCTheme.colors.text.primary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Start,
                            lineHeight = 28.sp,
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(SCTheme.colors.brand.primary),
                        decorationBox = {
                            Box(contentAlignment = Alignment.CenterStart) {
                                // A blank title shows vm.selectedText as a hint in the same size
                                // and weight as the field text.
                                if (vm.title.isNullOrBlank()) {
                                    Text(
                                        text = vm.selectedText ?: "",
                                        maxLines = 1,
                                        style = TextStyle(
                                            color = SCTheme.colors.text.hint,
                                            fontSize = 20.sp,
                                            fontWeight = FontWeight.Medium,
                                            textAlign = TextAlign.Start,
                                            lineHeight = 28.sp,
                                        )
                                    )
                                }
                                // The inner field is drawn after the hint so the cursor and typed
                                // text sit over it.
                                it()
                            }
                        }
                    )
                    Spacer(Modifier.width(8.dp))
                    // Shows characters left out of 16: a 5-character title shows 11, a null title
                    // shows 16.
                    CaptionText(
                        text = (16 - (vm.title ?: "").length).toString(),
                        style = TextStyle(color = SCTheme.colors.text.secondary)
                    )
                }
            }
            SCDivider(padding = 16.dp)
        }
        // The time row always shows; its end content is the selected type's display text plus an
        // optional range line.
        SuperTransFilterMainPageItem.TIME.let {
            SuperTransFilterPageTagItem(
                title = it.title,
                icon = it.icon,
                onClick = {
                    onItemClick(SuperTransFilterMainPageItem.TIME)
                },
                endContent = {
                    Column(horizontalAlignment = Alignment.End) {
                        // displayTimeType is read here rather than timeType, the working value the
                        // picker edits.
                        BodyText(vm.displayTimeType.display)
                        // The second line appears only when timeRangeText is non-null.
                        vm.timeRangeText?.let { rangeText ->
                            BodyText(
                                text = rangeText,
                                style = TextStyle(color = SCTheme.colors.text.secondary)
                            )
                        }
                    }
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(Icons.Assist.arrowIcon),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = SCTheme.colors.icon.secondary
                    )
                }
            )
        }
        // Divider drawn after the time row.
        SCDivider(padding = 16.dp)
        // Sorting by ordinal makes the rows follow the enum's declaration order whatever order the
        // map holds.
        vm.itemValues.entries.sortedBy { it.key.ordinal }.forEach { (item, value) ->
            SuperTransFilterPageTagItem(
                title = item.title,
                subTitleText = value,
                icon = item.icon,
                onClick = {
                    onItemClick(item)
                }
            )
            // One divider after each tag row, so every row including the last is followed by one.
            SCDivider(padding = 16.dp)
        }
        // The amount row holds two inline fields for minimum and maximum, separated by a short
        // drawn dash.
        SuperTransFilterMainPageItem.AMOUNT.let {
            SuperTransFilterPageTagItem(
                title = it.title,
                icon = it.icon,
                endContent = {
                    AmountTextField(vm.minAmount ?: "") { amount ->
                        vm.minAmount = amount
                    }
                    Spacer(Modifier
                        .padding(horizontal = 8.dp)
                        .width(6.dp)
                        .height(1.dp)
                        .background(SCTheme.colors.background.divider.light))
                    AmountTextField(vm.maxAmount ?: "") { amount ->
                        vm.maxAmount = amount
                    }
                }
            )
        }
        // Divider drawn after the amount row.
        SCDivider(padding = 16.dp)
        // SEARCH hides the remark row and its divider.
        if (vm.scene != SuperTransFilterScene.SEARCH) {
            SuperTransFilterMainPageItem.REMARK.let {
                SuperTransFilterPageTagItem(
                    title = it.title,
                    icon = it.icon,
                    endContent = {
                        BasicTextField(
                            value = vm.remark ?: "",
                            onValueChange = { remark ->
                                vm.remark = remark
                            },
                            modifier = Modifier.weight(5f),
                            textStyle = TextStyle(
                                color = SCTheme.colors.text.primary,
                                fontSize = 14.sp,
                                textAlign = TextAlign.End,
                                lineHeight = 20.sp,
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(SCTheme.colors.brand.primary),
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.CenterEnd) {
                                    // The hint shows only for null or empty text, so a remark of
                                    // spaces hides it, unlike the title, which checks blank.
                                    if (vm.remark.isNullOrEmpty()) {
                                        Text(
                                            text = "请填写备注关键词",
                                            maxLines = 1,
                                            style = TextStyle(
                                                color = SCTheme.colors.text.hint,
                                                fontSize = 14.sp,
                                                textAlign = TextAlign.End,
                                                lineHeight = 20.sp,
                                            )
                                        )
                                    }
                                    // The inner field is drawn over the right-aligned hint.
                                    innerTextField()
                                }
                            }
                        )
                    }
                )
            }
            // Divider drawn only together with the remark row.
            SCDivider(padding = 16.dp)
        }
        // Bottom space so the last row is not flush against the bottom bar.
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Rounded amount box; edits that fail isValidAmountInput are dropped, so the field keeps its last
 * accepted value.
 */
@Composable
private fun AmountTextField(amount: String, onValueChange: (String) -> Unit) {
    Box(
        modifier = Modifier
            .widthIn(min = 84.dp)
            .height(32.dp)
            .background(SCTheme.colors.background.primary, RoundedCornerShape(16.dp))
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center) {
        BasicTextField(
            value = amount,
            onValueChange = {
                if (it.isValidAmountInput()) {
                    onValueChange(it)
                }
            },
            modifier = Modifier.composed {
                // An empty field gets a fixed 10dp width after 10dp padding; a non-empty one sizes
                // to its text through IntrinsicSize.Min and grows with input.
                if (amount.isEmpty()) {
                    padding(start = 10.dp).width(10.dp)
                } else {
                    width(IntrinsicSize.Min).nestedScroll(object : NestedScrollConnection {})
                }
            },
            textStyle = TextStyle(
                color = SCTheme.colors.text.primary,
                fontSize = 14.sp,
                textIndent = TextIndent(2.sp),
                lineHeight = 20.sp,
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Next
            ),
            singleLine = true,
            cursorBrush = SolidColor(SCTheme.colors.brand.primary)
        )
    }
}

/**
 * Up to 9 integer digits: "-", ".", "-." and "123456789.12" pass, while "1234567890" and "1.234"
 * fail; the regex also matches empty input, which isEmpty() accepts first.
 */
fun String.isValidAmountInput(): Boolean {
    // 允许空输入、纯负数号、以及匹配 "数字.数字" 格式（小数点后最多两位）
    return isEmpty() || matches(Regex("^-?(\\d{0,9})(\\.\\d{0,2})?$"))
}
