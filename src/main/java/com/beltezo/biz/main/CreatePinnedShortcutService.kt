/*
 * Creates or refreshes a home screen shortcut for the current account book. showEntrance decides
 * whether an entry point is offered. executeFunction builds a two-intent shortcut whose icon
 * depends on the book's occasion, then either updates an already pinned shortcut (updateIcon
 * extra) or asks the launcher to pin a new one and records that in AccountBookKv. Both need a
 * signed-in account and a book with a special occasion or a store whitelist flag.
 */
package com.beltezo.biz.main

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.zenlanix.lib.base.R
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.vendor.router.provider.FunctionService
import java.util.Locale
import unnamed.AccountBookManager
import unnamed.BaseApplication
import unnamed.ChannelManager
import unnamed.EventBus as NotificationCenter
import com.alibaba.android.arouter.facade.Postcard
import unnamed.AccountManager

/**
 * 创建当前账本到桌面的快捷方式
 */
class CreatePinnedShortcutService : FunctionService {

    companion object {
        // 书ID
        const val EXTRA_BOOK_ID = "bookId"

        //userID
        const val EXTRA_USER_ID = "userId"

        //是否更新图标
        const val EXTRA_UPDATE_ICON = "updateIcon"

        //是否是首次创建图标
        const val EXTRA_FIRST_ICON = "firstIcon"

        /**
         * 首页是否展示快捷方式入口
         */
        @JvmStatic
        fun showEntrance(): Boolean {
            val currentBook = AccountBookManager.getInstance().getCurrentBook()
            val currentChannel = ChannelManager.getChannelOrDefault().lowercase(Locale.getDefault())
            // True only with a signed-in account, Android O or later, no shortcut created before,
            // a qualifying book and a channel in the fixed list; the channel is lower-cased first,
            // so matching ignores case.
            return AccountManager.hasUserAccount()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !AccountBookKv.getDefault().isCreateBookShortcut
                    && (currentBook.hasSpecialOccasion() || currentBook.isInStoreWhitelist())
                    && listOf("feature", "3gqq", "3gqqxxl", "miui", "huawei", "oppo")
                    .contains(currentChannel)
        }
    }

    override fun init(context: Context?) {
    }

    override fun executeFunction(postcard: Postcard?): Boolean {
        if (!AccountManager.hasUserAccount()) {
            return false
        }
        // updateIcon true means only an existing pinned shortcut is refreshed; a null postcard or
        // extras counts as false.
        val hasExistShortcut =
            postcard?.extras?.getBoolean(EXTRA_UPDATE_ICON, false) ?: false
        val currentBook = AccountBookManager.getInstance().getCurrentBook()
        val currentBookId = currentBook.getSyncAccountBookID()
        // The id joins the bound account and the book id, e.g. account "u1" and book 42 give
        // "sc-book-u1-42", so each book has its own shortcut and an update finds the matching one.
        val id = "sc-book-" + currentBook.getBindAccount() + "-" + currentBookId
        // A book without a positive sync id or without a qualifying flag gets no shortcut, and the
        // method returns false.
        if (currentBookId > 0L && (currentBook.hasSpecialOccasion() || currentBook.isInStoreWhitelist())) {
            val app = BaseApplication.application
            val sdkInt = Build.VERSION.SDK_INT
            // A first creation happens only on O or later when not updating; it adds the firstIcon
            // extra and picks the _unclick icon variants.
            val isFirstCreate = sdkInt >= Build.VERSION_CODES.O && !hasExistShortcut
            val entryActivityIntent = Intent()
            entryActivityIntent.putExtra(EXTRA_BOOK_ID, currentBookId)
            entryActivityIntent.putExtra(EXTRA_USER_ID, currentBook.getBindAccount())
            if (isFirstCreate) {
                entryActivityIntent.putExtra(EXTRA_FIRST_ICON, true)
            }
            entryActivityIntent.putExtra("redirect", "gotoBookShortcut")
            entryActivityIntent.setPackage(app.packageName)
            entryActivityIntent.action = "com.beltezo.shortcut.main_v12"
            val mainActivityIntent = Intent("com.beltezo.shortcut.security")
            mainActivityIntent.setPackage(app.packageName)
            // Launching the shortcut starts both intents, with the security intent last and so on
            // top, and the entry intent beneath it in the back stack.
            val intentArray = arrayOf(entryActivityIntent, mainActivityIntent)
            val icon: Int
            // Occasions 3, 5 and 8 select their own icons; every other value falls back to the
            // shengyi icon.
            when (currentBook.getOccasion()) {
                3 -> {
                    icon = if (isFirstCreate)
                        R.drawable.icon_logo_shouqian_unclick
                    else
                        R.drawable.icon_logo_shouqian
                }
                5 -> {
                    icon = if (isFirstCreate)
                        R.drawable.icon_logo_beauty_unclick
                    else
                        R.drawable.icon_logo_beauty
                }
                8 -> {
                    icon = if (isFirstCreate)
                        R.drawable.icon_logo_retail_unclick
                    else
                        R.drawable.icon_logo_retail
                }
                else -> {
                    icon = if (isFirstCreate)
                        R.drawable.icon_logo_shengyi_unclick
                    else
                        R.drawable.icon_logo_shengyi
                }
            }

            val compatIcon = IconCompat.createWithResource(app, icon)

            val shortcutInfo = ShortcutInfoCompat.Builder(app, id)
                .setIntents(intentArray)
                .setIcon(compatIcon)
                .setShortLabel(currentBook.getAccountBookName())
                .setLongLabel(currentBook.getAccountBookName())
                .build()

            // The update path returns true even when no pinned shortcut has this id, in which case
            // nothing changes and the created flag is not set.
            if (hasExistShortcut && sdkInt >= Build.VERSION_CODES.O) {
                val systemShortcutManager = app.getSystemService(ShortcutManager::class.java)
                val pinnedShortcuts = systemShortcutManager.pinnedShortcuts
                var isInList = false
                for (info in pinnedShortcuts) {
                    if (info.id.equals(id)) {
                        isInList = true
                        break
                    }
                }
                if (isInList) {
                    systemShortcutManager.updateShortcuts(
                        listOf(shortcutInfo.toShortcutInfo())
                    )
                }
                return true
            }

            // Pinning is requested only where the launcher supports it, yet the created flag is
            // set and the event is posted either way, and that flag makes showEntrance return
            // false from then on.
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(app)) {
                ShortcutManagerCompat.requestPinShortcut(app, shortcutInfo, null)
            }
            AccountBookKv.getDefault().isCreateBookShortcut = true
            NotificationCenter.post("try_to_pin_cur_book_shortcut")
            return true
        }
        return false
    }
}
