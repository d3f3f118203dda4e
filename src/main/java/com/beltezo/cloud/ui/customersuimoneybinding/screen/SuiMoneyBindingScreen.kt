/*
 * Builds the Compose screen where a user links a personal account balance to a book for automatic
 * top-up, and reports every user choice through one onClick(action, data) callback instead of
 * changing state itself. SuiMoneyBindingScreen reads bindingState and bookBindState from the view
 * model and passes parts of them to the account card (SuiMoneySelectLayout with BindingInfoView),
 * the notes-and-button panel (BindingLayout) and two modal bottom sheets. One sheet lists books to
 * pick from, and the other (TipScreen) asks for confirmation before unbinding. Binding goes out at
 * once as "action_binding_book", while unbinding goes out only after the confirmation sheet
 * returns true.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import android.annotation.SuppressLint
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.ui.customersuimoneybinding.BindingState
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import com.beltezo.cloud.ui.customersuimoneybinding.vm.SuiMoneyBindingVM
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.ixterio.compose.R
import com.ixterio.compose.components.CardCoverItem
import com.ixterio.compose.components.BaseCard
import com.ixterio.compose.components.SuiTopAppBar
import com.ixterio.compose.util.ImageLoader

import kotlinx.coroutines.launch

import org.json.JSONObject

import unnamed.CardCoverData
import unnamed.CollectionUtils
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.pxToDip
import unnamed.EventTracker6
import unnamed.SCThemeHolder
import unnamed.ScreenUtils
import unnamed.getStatusBarHeight

/**
 * Recomposes whenever either view-model flow emits. Each action is reported as a string to
 * onClick, with null data except for "action_binding_book" (current book info) and whatever the
 * picker passes for a selection.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun SuiMoneyBindingScreen(
    isPersonal: Boolean,
    vm: SuiMoneyBindingVM,
    onClick: (String, Any?) -> Unit,
) {
    // Each sheet has its own scope and ModalBottomSheetState, so the book picker and the unbind
    // prompt open and close independently. show() and hide() suspend while the 300 ms tween runs,
    // so they are called inside launch.
    val scope = rememberCoroutineScope()
    val tipScope = rememberCoroutineScope()
    val suiBindState by vm.bindingState.collectAsState()
    val loading by vm.loading.collectAsState()
    // bookBindState supplies the picker list. Until allSuiBooks has entries, the picker shows
    // Loading instead.
    val suiBookInfoSort by vm.bookBindState.collectAsState()
    // skipHalfExpanded makes show() go straight from Hidden to Expanded.
    val state = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        animationSpec = tween(300),
        skipHalfExpanded = true
    )

    val tipState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        animationSpec = tween(300),
        skipHalfExpanded = true

    )

    // bookInfo is null until the view model supplies a selected book, and each use below handles
    // that case.
    val bookInfo = suiBindState.suiBookInfo

    // With no book the user counts as lacking permission, so BindingLayout shows its disabled
    // owner/admin-only label.
    val isPermission = if (bookInfo != null) {
        bookInfo.isPermissions
    } else false


    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The back icon reports "action_finish" first and then logs the click.
            SuiTopAppBar(
                "绑定个人账户代扣",
                leftIconData = com.pritaro.ui.R.drawable.back,
                leftIconEvent = {
                    onClick("action_finish", null)
                    EventTracker6.logClickEvent("绑定个人账户代扣页_返回")
                },
            )
            Text(
                text = "当账本需要支付香蕉贝但余额不足时，自动将个人账户的部分香蕉贝转入到账本中，以便完成支付",
                modifier = Modifier
                    .padding(
                        start = 32.dp,
                        end = 32.dp,
                        top = 14.dp
                    ),
                style = TextStyle(
                    color = SCThemeHolder.colors.textColors.tertiary,
                    fontSize = 12.sp
                ),
                textAlign = TextAlign.Center
            )
            // A row tap reaches here only in personal mode, because SuiMoneySelectLayout filters
            // it. The action is forwarded with null data, and then the picker sheet opens.
            SuiMoneySelectLayout(
                isPersonal,
                suiBindState.isBinding,
                suiBindState,
                onClickItem = { action ->
                    onClick(action, null)
                    if (isPersonal) {
                        EventTracker6.logClickEvent(
                            "绑定个人账户代扣页_选择账本"
                        )
                        scope.launch { state.show() }
                    }
                }
            )
            // bookId becomes the book's id as text, or an empty string when there is no book
            // (bookId 42 gives "42"). It is used only in the click log.
            BindingLayout(
                suiBindState.isBinding,
                isPermissions = isPermission,
                bookId = "${bookInfo?.bookId ?: ""}",
                onClick = { isBind ->
                    if (isBind) {
                        // Binding needs no confirmation, so the current book info goes straight to
                        // the caller.
                        onClick("action_binding_book", suiBindState.suiBookInfo)
                    } else {
                        // Unbinding asks for confirmation first
                        tipScope.launch { tipState.show() }
                    }
                }
            )
        }
        // Book picker sheet. Dismissing it only hides it and reports nothing to onClick. Its
        // content height is held between two bounds: the screen height minus the status bar, and
        // the full screen height. Each bound is converted from pixels to dp and then reduced by 64
        // dp. For a 2400 px screen with a 100 px status bar, the bounds come from 2300 px and 2400
        // px.
        SuiBottomSheetDialog(
            state,
            title = "选择绑定的账本",
            backgroundColor = Color.Black.copy(0.5f),
            onDismiss = {
                scope.launch { state.hide() }
            },

            content = {
                val context = LocalContext.current
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(
                            min = context.pxToDip(ScreenUtils.getScreenHeight(context) - getStatusBarHeight(context)).dp - 64.dp,
                            max = context.pxToDip(ScreenUtils.getScreenHeight(context)).dp - 64.dp
                        )
                ) {
                    // Show the book list once it has been loaded
                    if (CollectionUtils.isNotEmpty(suiBookInfoSort.allSuiBooks)) {
                        // With no selected book, a default SuiBookInfo() is passed as the current
                        // one. Picking an item forwards its action and data, then closes the
                        // sheet.
                        SuiBookTabScreen(
                            suiBindState.suiBookInfo ?: SuiBookInfo(),
                            suiBookInfoSort,
                            onClickListener = { action, data ->
                                onClick(action, data)
                                scope.launch { state.hide() }
                            }
                        )
                    } else {
                        // An empty book list looks the same as one not yet loaded, so this view
                        // stays until allSuiBooks gains entries.
                        Loading()
                    }
                }
            }
        )
        // Unbind confirmation sheet, opened only from BindingLayout's unbind button. It closes
        // after either answer.
        SuiBottomSheetDialog(
            tipState,
            title = "",
            backgroundColor = Color.Black.copy(0.5f),
            onDismiss = {
                tipScope.launch { tipState.hide() }
            },
            content = {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Only isAgree true reports anything. The action string and book info match
                    // the bind path, so the caller tells bind from unbind by the current binding
                    // state.
                    TipScreen(onClick = { isAgree ->
                        if (isAgree) {
                            // Confirming the unbind sends the same action and the same book info
                            // as the bind button.
                            onClick("action_binding_book", suiBindState.suiBookInfo)
                        }
                        tipScope.launch { tipState.hide() }
                    })
                }
            }
        )
    }
}

/**
 * Account card showing the cover from accountInfo, the bound/unbound status line and the selected
 * book row. The row reacts to taps only in personal mode.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun SuiMoneySelectLayout(
    isPersonal: Boolean,
    isBinding: Boolean,
    bindingState: BindingState,
    onClickItem: (String) -> Unit
) {
    Box(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.dp, vertical = 16.dp), contentAlignment = Alignment.TopStart
    ) {
        BaseCard(
            onClick = {},
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // accountInfo may be null. CardCoverData then gets a null image and an empty
                    // name.
                    val accountInfo = bindingState.accountInfo
                    CardCoverItem(
                        CardCoverData(
                            accountInfo?.img, accountInfo?.name ?: ""
                        )
                    )
                    BindingInfoView(isBinding)
                    // The clickable modifier is always attached, but a tap sends
                    // "action_select_book" only when isPersonal is true.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .height(64.dp)
                            .clickable {
                                if (isPersonal) {
                                    onClickItem("action_select_book")
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // With no selected book, the row stays empty at its fixed 64 dp height.
                        // "indicate" is passed only in personal mode, which matches when the row
                        // responds to taps.
                        bindingState.suiBookInfo?.let {
                            BookInfoItem(
                                it,
                                if (isPersonal) "indicate" else "none",
                                false
                            )
                        }
                    }
                }
            },
        )
    }
}

/**
 * Bottom panel with the service notes and one action button. fillMaxSize with SpaceBetween puts
 * the notes at the top and the button at the bottom, above 24 dp padding. The button reports true
 * for bind and false for unbind, and is enabled only when isPermissions is true.
 */
@Composable
fun BindingLayout(
    isBound: Boolean,
    isPermissions: Boolean,
    bookId: String,
    onClick: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                SCThemeHolder.colors.backgroundColors.surface,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            )
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = "服务说明",
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 4.dp),
                color = SCThemeHolder.colors.textColors.primary,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis
            )
            // The numbered notes are one string joined with newlines, so adding or reordering
            // items means renumbering them by hand.
            Text(
                text = "1. 绑定代扣：当账本在使用香蕉贝的场景下（包括新开通增值功能、增值功能日租扣贝、账本套餐购买等），若账本内的香蕉贝余额无法满足本次支付，系统将从绑定的个人香蕉贝账户中自动转入差额部分合并完成支付；\n" +
                        "2. 账本主人和所有管理员均可在购买账本套餐和日租时使用绑定代扣；\n" +
                        "3. 香蕉贝转入指定账本后无法再退回到个人账户中；\n" +
                        "4. 当个人账户香蕉贝余额不满足转入数量要求时，不会触发自动转入；\n" +
                        "5. 当账本被删除、或你不再担任账本主人/管理员时，将自动被解除绑定关系；\n" +
                        "6. 当账本发生结转时，老账本的绑定关系不会被自动解绑，可手动解绑，并在新账本进行重新绑定。",
                modifier = Modifier.padding(horizontal = 24.dp),
                color = SCThemeHolder.colors.textColors.quaternary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 40.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart
        ) {
            // isBound picks between the primary bind button and the secondary unbind button.
            // Either one switches to an owner/admin-only label when isPermissions is false.
            if (!isBound) {
                SuiPrimaryTextButton(
                    text = if (isPermissions) "确认绑定" else "仅限账本主人或管理员绑定",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = isPermissions,
                    onClick = {
                        onClick(true)
                        if (isPermissions) {
                            // Logged only with permission, after the callback has run. The event
                            // name formats to "绑定个人账户代扣页_确认绑定", and the extra is JSON such as
                            // {"syncId":"42"}. An empty bookId still yields {"syncId":""}, because
                            // putOpt skips only null keys or values.
                            val jsonObject = JSONObject()
                            jsonObject.putOpt("syncId", bookId)
                            EventTracker6.logClickWithExtra(
                                String.format(
                                    "绑定个人账户代扣页_%s",
                                    "确认绑定"
                                ),
                                jsonObject.toString()
                            )
                        }
                    }
                )
            } else {
                SuiSecondaryTextButton(
                    text = if (isPermissions) "取消绑定" else "仅限账本主人或管理员解绑",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = isPermissions,
                    onClick = {
                        onClick(false)
                        if (isPermissions) {
                            // Same log shape as the bind button, with "取消绑定" as the suffix. The
                            // unbind itself is sent only after TipScreen confirms.
                            val jsonObject = JSONObject()
                            jsonObject.putOpt("syncId", bookId)
                            EventTracker6.logClickWithExtra(
                                String.format(
                                    "绑定个人账户代扣页_%s",
                                    "取消绑定"
                                ),
                                jsonObject.toString()
                            )
                        }
                    }
                )
            }
        }
    }
}


/**
 * Shown in the picker while the book list is empty.
 */
@Composable
private fun Loading() {
    // The weighted Spacer takes all leftover height of the fixed 393 dp column, so
    // Arrangement.Center has no free space to use. The icon therefore sits 130 dp from the top,
    // with the text 16 dp below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(393.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(
                com.beltezo.cloud.R.drawable.icon_loading_new,
            ),
            modifier = Modifier
                .padding(top = 130.dp)
                .size(
                    width = 60.dp,
                    height = 34.dp
                ),
            contentDescription = ""
        )
        Text(
            text = "加载中",
            modifier = Modifier
                .padding(top = 16.dp),
            style = TextStyle(
                color = SCThemeHolder.colors.textColors.quaternary
            ),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.weight(1f))
    }


}

/**
 * Status line under the account cover. It shows the link icon and unbound text when isBound is
 * false, and the tick icon and bound text otherwise.
 */
@Composable
fun BindingInfoView(isBound: Boolean = false) {
    Row(
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
    ) {
        // The two icons come from different R classes: the link icon from the compose library's
        // resources, and the tick from the app's own.
        Image(
            bitmap = ImageBitmap.imageResource(
                if (!isBound) R.drawable.icon_link else com.beltezo.cloud.R.drawable.icon_tick
            ),
            modifier = Modifier
                .padding(start = 57.dp)
                .size(20.dp),
            contentDescription = null
        )
        Text(
            text = if (!isBound) "绑定代扣" else "已绑定代扣",
            modifier = Modifier.padding(start = 7.dp),
            color = SCThemeHolder.colors.textColors.quaternary,
            fontSize = 12.sp
        )
        // Placed last in the Row with fillMaxWidth, the spacer takes the remaining width. With its
        // 0.5 dp height and divider color, it draws a thin line after the text.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(SCThemeHolder.colors.backgroundColors.divider)
        )
    }
}

/**
 * Confirmation content for unbinding. It reports the choice through onClick and leaves hiding the
 * sheet to the caller.
 */
@Composable
fun TipScreen(onClick: (Boolean) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "确认解除绑定吗？",
            modifier = Modifier
                .padding(bottom = 8.dp),
            color = SCThemeHolder.colors.textColors.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = "解除绑定后，将不再从个人账户自动转入香蕉贝到账本，账本主人或其他管理员可重新绑定自己的个人账号到账本。",
            modifier = Modifier
                .padding(start = 32.dp, end = 32.dp, bottom = 64.dp),
            color = SCThemeHolder.colors.textColors.secondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The secondary button carries the unbind label and reports true (confirm), while the
            // primary button reports false (keep the binding), so swapping them changes which
            // answer unbinds. The 17 dp end padding lies inside the weighted width and forms the
            // gap between the buttons.
            SuiSecondaryTextButton(
                text = "取消绑定",
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .padding(end = 17.dp),
                onClick = { onClick(true) }
            )
            SuiPrimaryTextButton(
                text = "暂不取消",
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                onClick = { onClick(false) }
            )
        }

    }
}
