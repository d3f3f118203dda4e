/*
 * Hosts a Compose row of three book-upgrade shortcuts. The row is visible only when the current
 * book's synced id appears in StoreManager.bookIds, the user has an account, the book is not of
 * type share, and the settings guide entry is enabled. init decides visibility once, then attaches
 * a full-size ComposeView that builds a fixed item list. A tap logs a click event named after the
 * item title and opens MigrateBookActivity for the current book with that item's material code.
 * SettingBookHookUpdateRow lays the items out in equal-width cells with gradient-tinted icons.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.beltezo.biz.upgrade.MigrateBookActivity
import com.beltezo.cloud.manager.StoreManager
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.DrawableResources
import unnamed.EventTracker6
import unnamed.GuideEntranceCache
import unnamed.SettingBookHookUpdateItem
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.account.ui.editphone.throttleClick
import unnamed.AppTheme

/**
 * 设置页账本升级引导入口View
 */
class SettingBookUpdateHookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // The synced book id is compared as a string, and a null bookIds list counts as no match.
        val hasContent = AccountBookManager.getInstance().currentBook.let {
            StoreManager.bookIds?.contains(it?.syncAccountBookID.toString()) == true &&
                    AccountManager.hasUserAccount() && it?.type != "share"
        }

        // Visibility is decided only here, so a change in these conditions shows up only in a
        // newly built view.
        val open = GuideEntranceCache.isGuideEntranceEnabled("setting_guide_card")

        visibility = if (hasContent && open) View.VISIBLE else View.GONE

        // The ComposeView is attached even when the view is GONE.
        addView(ComposeView(context).also {
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            setComposeContent(it)
        })
    }

    private fun setComposeContent(view: ComposeView) {
        view.setContent {
            // Each item pairs an icon with two gradient colors, a title and a material code that
            // is passed on to the upgrade screen.
            val itemList = listOf(
                SettingBookHookUpdateItem(DrawableResources.CommonIcons.trashCan, listOf(Color(0xFF6699FF), Color(0xFF77C7FF)), "流水回收站", "recyclingStation525"),
                SettingBookHookUpdateItem(DrawableResources.CommonIcons.fileOperate, listOf(Color(0xFFFF63A8), Color(0xFFFF6681)), "操作日志", "operationLog525"),
                SettingBookHookUpdateItem(DrawableResources.CommonIcons.sealBook, listOf(Color(0xFFFFB730), Color(0xFFF59E27)), "封账", "banAccount525")
            )
            SettingBookHookUpdateRow(
                items = itemList,
                itemOnClick = remember(this@SettingBookUpdateHookView) {
                    { item ->
                        EventTracker6.logClickEvent(
                            String.format(
                                "更多_账本升级引导_%s",
                                item.title
                            )
                        )
                        MigrateBookActivity.start(
                            context,
                            AccountBookManager.getInstance().currentBook.bookId ?: "",
                            item.materialCode,
                            item.openBookAfterSuccess,
                            "账本设置页_中部按钮_账本升级引导"
                        )
                    }
                }
            )
        }
    }
}

@Composable
fun SettingBookHookUpdateRow(
    items: List<SettingBookHookUpdateItem>,
    itemOnClick: (SettingBookHookUpdateItem) -> Unit
) {
    val color = AppTheme.colors.background.secondary
    // Fills its parent with the theme's secondary background color.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(color),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        items.forEach { item ->
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .throttleClick(
                        interactionSource,
                        null,
                        true,
                        true,
                        300,
                        { itemOnClick(item) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Image(
                        painter = painterResource(id = item.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .alpha(0.99f)
                            // Tints the icon with the item's vertical gradient
                            .drawWithCache {
                                onDrawWithContent {
                                    drawContent()
                                    // SrcIn keeps gradient pixels only where the icon already has
                                    // alpha, and it replaces the icon's own colors.
                                    drawRect(
                                        brush = Brush.verticalGradient(colors = item.iconColor),
                                        blendMode = BlendMode.SrcIn
                                    )
                                }
                            },
                    )

                    // The fixed 21 dp height, a single line and an ellipsis keep long titles from
                    // wrapping or growing the cell.
                    Text(
                        modifier = Modifier.height(21.dp),
                        text = item.title,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = TextStyle(
                            color = AppTheme.colors.text.primary,
                            fontSize = 15.sp
                        )
                    )
                }
            }

        }

    }
}
