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

/**
 * 设置页账本升级引导入口View
 */
class SettingBookUpdateHookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // The entry shows only when the current book's sync ID is in StoreManager.bookIds, a user
        // account exists, and the book type is not "share". If bookIds is null, the entry stays
        // hidden.
        val hasContent = AccountBookManager.instance.currentBook.let {
            StoreManager.bookIds?.contains(it?.syncAccountBookID.toString()) == true &&
                    AccountManager.hasUserAccount() && it?.type != "share"
        }

        // The remote guide switch must also be on. Visibility is decided once, when the view is
        // constructed.
        val open = GuideEntranceCache.isGuideEntranceEnabled("setting_guide_card")

        visibility = if (hasContent && open) View.VISIBLE else View.GONE

        // The Compose content is attached even while the view is GONE.
        addView(ComposeView(context).also {
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            setComposeContent(it)
        })
    }

    private fun setComposeContent(view: ComposeView) {
        view.setContent {
            val itemList = listOf(
                SettingBookHookUpdateItem(DrawableResources.CommonIcons.trashCan, listOf(Color(0xFF6699FF), Color(0xFF77C7FF)), "流水回收站", "recyclingStation525"),
                SettingBookHookUpdateItem(DrawableResources.CommonIcons.fileOperate, listOf(Color(0xFFFF63A8), Color(0xFFFF6681)), "操作日志", "operationLog525"),
                SettingBookHookUpdateItem(DrawableResources.CommonIcons.sealBook, listOf(Color(0xFFFFB730), Color(0xFFF59E27)), "封账", "banAccount525")
            )
            settingBookHookUpdateRow(
                data = itemList,
                onItemClick = remember(this@SettingBookUpdateHookView) {
                    { item ->
                        EventTracker6.logClickEvent(
                            String.format(
                                "更多_账本升级引导_%s",
                                item.title
                            )
                        )
                        // A current book without a bookId passes an empty string.
                        MigrateBookActivity.launcher.start(
                            context,
                            AccountBookManager.instance.currentBook.bookId ?: "",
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
