/*
 * Shows a dialog for inviting members to an account book, drawn with Compose inside a
 * DialogFragment. onCreateView renders the constructor's invite options in one row, each tap
 * forwarded to the click handler, and then the role list built by the ColumnScope extension. That
 * list has three fixed roles, and the first is drawn with a check mark. The other two roles open
 * the book migration dialog for the current book. Every role row throttles its taps with its own
 * remembered flag and reset job.
 */
package com.beltezo.biz.setting.common.sharecenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import com.pritaro.ui.SCAppTheme
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.tag
import com.pritaro.ui.controls.title2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AccountBookManager
import unnamed.WidgetManager
import unnamed.DrawableResources
import unnamed.EventTracker2
import unnamed.SCThemeHolder
import unnamed.MenuItemInfo

@Composable
fun ColumnScope.AccountBookInviteDialogBookUpgradeHook() {
    val context = LocalContext.current
    // Captures the composition's context and reads the current book's id at tap time, passing it
    // as a string together with fixed source arguments.
    val hookOnClick: () -> Unit = {
        WidgetManager.getMainProvider().openBookMigrationDialog(
            context,
            AccountBookManager.getInstance().currentBook.bookId.toString(),
            "rolesPermissions630",
            true,
            "记账人_邀请好友弹窗_中部按钮_指定角色与权限"
        )
    }

    // The list is rebuilt on every recomposition. The remember calls inside the loop are matched
    // by call order, so reordering entries would hand one row's throttle state to another.
    listOf(
        AccountBookInviteDialogBookUpgradeItem("管理员", "除不能删除账本，拥有账本主人最大的权限", true),
        AccountBookInviteDialogBookUpgradeItem("游客", "仅支持查看该账本的所有流水", onClick = hookOnClick),
        AccountBookInviteDialogBookUpgradeItem("顾问", "不可查看流水，仅能维护基础资料、角色", onClick = hookOnClick)
    ).forEach { item ->
        val clickCancelJob = remember { mutableStateOf<Job?>(null) }
        // This scope belongs to the composition, so a pending reset job is cancelled when the
        // dialog's content leaves it.
        val coroutineScope = rememberCoroutineScope()
        // Because indication is null, a tap draws no ripple or other press effect.
        val interactionSource = remember { MutableInteractionSource() }
        // While this is true, taps are tracked but neither logged nor handled. Each tap cancels
        // the previous reset job and starts a new one, so the window restarts. For example, with
        // taps at 0, 600 and 1200 ms, only the tap at 0 runs: the tap at 600 pushes the reset to
        // 1600, so the tap at 1200 is ignored.
        val isClicked = remember { mutableStateOf(false) }

        Column(
            Modifier
                .height(64.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = {
                        // 点击节流：1000ms 内只响应一次
                        if (!isClicked.value) {
                            // 打点
                            EventTracker2.trackClick("记账人_指定角色与权限_" + item.title)

                            // Runs after the click event is recorded, so every accepted tap is
                            // tracked even when the item's handler does nothing.
                            item.onClick()
                        }
                        isClicked.value = true
                        clickCancelJob.value?.cancel()
                        clickCancelJob.value = coroutineScope.launch {
                            if (isClicked.value) {
                                delay(1000)
                                isClicked.value = false
                            }
                        }
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this row the 64 dp height left over after the divider row.
            Row(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 24.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)){
                        title2(item.title)
                        // Every role carries the same fixed free tag.
                        tag(text = "免费", size = TagSize.Small, style = TagStyle.Gray2)
                    }
                    caption1(item.subTitle, textStyle = TextStyle(color = SCThemeHolder.colors.text.secondary))
                }

                // Only the first role in the list passes true, so the check mark appears on that
                // row alone.
                if(item.isSelect){
                    Icon(
                        painter = painterResource(id = DrawableResources.Icons.checkMark),
                        contentDescription = "已选择",
                        modifier = Modifier.size(24.dp),
                        tint = SCThemeHolder.colors.brand.primary
                    )
                }
            }

            // 分割线
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Indents the divider by 24 dp, the same as the content row's horizontal padding,
                // so the line starts under the text.
                Spacer(modifier = Modifier.width(24.dp))
                SuiDivider()
            }
        }
    }
}

/**
 * The member invite dialog: one row of invite ways (each a [MenuItemInfo]; a tap hands it to
 * [onItemClick]), then the roles a shared book can give (AccountBookInviteDialogBookUpgradeHook).
 */
class AccountBookInviteDialog(
    private val items: List<MenuItemInfo> = emptyList(),
    private val onItemClick: (MenuItemInfo) -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The items and the handler come only through the constructor and are not saved, so a
        // dialog recreated from saved state has lost them and is closed.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The Compose tree is hosted in a ComposeView built on the fragment's context, and
        // SCAppTheme supplies the styling used by title2, caption1 and the theme colors.
        return ComposeView(requireContext()).apply {
            setContent {
                SCAppTheme {
                    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
                        Row(
                            Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // With SpaceBetween, the options spread across the full width. An
                            // empty list leaves the row empty, but the role list still shows.
                            items.forEach { item ->
                                Column(
                                    Modifier.clickable { onItemClick(item) },
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Image(painter = painterResource(id = item.iconRes), contentDescription = null, modifier = Modifier.size(48.dp))
                                    // A titleRes of 0 means there is no string resource. The label
                                    // then falls back to title, and to an empty string when title
                                    // is null.
                                    caption1(if (item.titleRes != 0) stringResource(item.titleRes) else item.title ?: "")
                                }
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                        // The role list is a ColumnScope extension, so it must be called inside a
                        // Column. Its rows also rely on that scope for their weight modifier.
                        AccountBookInviteDialogBookUpgradeHook()
                    }
                }
            }
        }
    }
}
