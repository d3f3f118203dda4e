/*
 * Maintains the app's three dynamic launcher shortcuts, money_shortcut_id_1 to money_shortcut_id_3
 * with ranks 1 to 3. Building an instance registers it on EventBus, and each of the six supported
 * events rebuilds the list the same way refreshShortcuts does. The list is set as a whole when no
 * dynamic shortcuts exist yet, and is otherwise passed to updateShortcuts. With no current account
 * book each shortcut opens just the home and security intents. Otherwise it opens home, main, the
 * shortcut's own feature intent, security and init. The feature intent picks a cloud or a local
 * action from currentBook.
 */
package unnamed

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Bundle
import com.beltezo.R
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.helper.AccBookHelper
import com.beltezo.model.AccountBookVo

/**
 * ShortcutManager appeared in API 25 and nothing here checks the version, so create instances only
 * on API 25 or higher.
 */
@TargetApi(25)
class ShortcutHelper : GroupedEventReceiver {
    private val context: Context = BaseApplication.context
    private val shortcutManager: ShortcutManager
    /**
     * Set only by buildShortcutList and read by the feature-intent builders, so they see the book
     * fetched for the current rebuild.
     */
    private var currentBook: AccountBookVo? = null

    init {
        shortcutManager = context.getSystemService(ShortcutManager::class.java)
        // Because it registers in init, events start arriving as soon as the object is
        // constructed.
        EventBus.register(this)
    }

    override fun getSupportedKeys(): Array<String> =
        arrayOf(
            "v12_toggle",
            "suiteChange",
            "loginMymoneyAccountSuccess",
            "logoutMymoneyAccount",
            "guestAccountLoginSuccess",
            "deleteSuite"
        )

    override fun getGroup(): String {
        return ""
    }

    /**
     * The event name and its arguments are not used: every supported event triggers the same
     * publish-or-update choice. Exceptions from ShortcutManager or the builders are logged with
     * their message and swallowed.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        try {
            // An empty dynamic list means nothing is published yet, so the full list must be set;
            // updateShortcuts would only change shortcuts that already exist.
            if (shortcutManager.dynamicShortcuts.isEmpty()) {
                publishShortcuts()
            } else {
                updateShortcuts()
            }
        } catch (e: Exception) {
            LogHelper.logInfo("MyMoney", "ShortcutHelp", e.localizedMessage)
        }
    }

    /**
     * call this method whenever you need refresh shortcuts
     */
    fun refreshShortcuts() {
        try {
            if (shortcutManager.dynamicShortcuts.isEmpty()) {
                publishShortcuts()
            } else {
                updateShortcuts()
            }
        } catch (e: Exception) {
            LogHelper.logInfo("MyMoney", "ShortcutHelp", e.localizedMessage)
        }
    }

    private fun publishShortcuts() {
        // Replaces every dynamic shortcut with the three just built.
        shortcutManager.dynamicShortcuts = buildShortcutList()
    }

    private fun updateShortcuts() {
        // Updates only shortcuts whose ids are already present; missing ids are not added back.
        shortcutManager.updateShortcuts(buildShortcutList())
    }

    private fun buildShortcutList(): List<ShortcutInfo> {
        val shortcuts: MutableList<ShortcutInfo> = ArrayList<ShortcutInfo>()

        //bind shortcut-1
        var shortcutIntents: Array<Intent> =
            arrayOf<Intent>(buildHomeIntent(), buildSecurityIntent())
        // Fetched once per rebuild, and the result decides the intent stacks of all three
        // shortcuts.
        currentBook = AccBookHelper.ensureCurrentAccountBook()
        if (currentBook != null) {
            // With setIntents the last intent is the one launched and the earlier ones form its
            // back stack. Here init is on top, and back goes through security, add-transaction,
            // main and home. With no book, security sits on top of home.
            shortcutIntents = arrayOf<Intent>(
                buildHomeIntent(), buildMainIntent(),
                buildAddTransactionIntent(), buildSecurityIntent(), buildInitIntent()
            )
        }
        val expenseShortcut: ShortcutInfo =
            ShortcutInfo.Builder(context, "money_shortcut_id_1")
                .setIcon(Icon.createWithResource(context, R.drawable.shortcut_icon_expense))
                .setShortLabel(context.getResources().getString(R.string.shortcut_expense))
                .setLongLabel(context.getResources().getString(R.string.shortcut_expense)).setRank(1)
                .setIntents(shortcutIntents).build()

        //bind shortcut-2
        shortcutIntents = arrayOf<Intent>(buildHomeIntent(), buildSecurityIntent())
        if (currentBook != null) {
            shortcutIntents = arrayOf<Intent>(
                buildHomeIntent(), buildMainIntent(),
                buildBillIntent(), buildSecurityIntent(), buildInitIntent()
            )
        }
        // Same back-stack pattern as the first shortcut, with the bill intent as the feature
        // entry.
        val billShortcut: ShortcutInfo = ShortcutInfo
            .Builder(context, "money_shortcut_id_2")
            .setIcon(Icon.createWithResource(context, R.drawable.shortcut_icon_bill))
            .setShortLabel(context.getResources().getString(R.string.shortcut_bill))
            .setLongLabel(context.getResources().getString(R.string.shortcut_bill)).setRank(2)
            .setIntents(shortcutIntents).build()

        //bind shortcut-3
        shortcutIntents = arrayOf<Intent>(buildHomeIntent(), buildSecurityIntent())
        if (currentBook != null) {
            shortcutIntents = arrayOf<Intent>(
                buildHomeIntent(), buildMainIntent(),
                buildAccountIntent(), buildSecurityIntent(), buildInitIntent()
            )
        }
        val accountShortcut: ShortcutInfo = ShortcutInfo.Builder(
            context,
            "money_shortcut_id_3"
        )
            .setIcon(Icon.createWithResource(context, R.drawable.shortcut_icon_account))
            .setShortLabel(context.getResources().getString(R.string.shortcut_account))
            .setLongLabel(context.getResources().getString(R.string.shortcut_account)).setRank(3)
            .setIntents(shortcutIntents).build()
        // Added in rank order 1, 2, 3.
        shortcuts.add(expenseShortcut)
        shortcuts.add(billShortcut)
        shortcuts.add(accountShortcut)
        return shortcuts
    }

    /**
     * Each intent is an implicit action limited to this app's package by setPackage, so only this
     * app's components can resolve it.
     */
    private fun buildHomeIntent(): Intent {
        val homeIntent: Intent = Intent()
        homeIntent.setAction("com.beltezo.shortcut.home")
        homeIntent.setPackage(context.getPackageName())
        return homeIntent
    }

    private fun buildMainIntent(): Intent {
        val mainIntent: Intent = Intent()
        mainIntent.setAction("com.beltezo.shortcut.main_v12")
        mainIntent.setPackage(context.getPackageName())
        return mainIntent
    }

    private fun buildSecurityIntent(): Intent {
        val checkIntent: Intent = Intent()
        checkIntent.setAction("com.beltezo.shortcut.security")
        checkIntent.setPackage(context.getPackageName())
        return checkIntent
    }

    private fun buildInitIntent(): Intent {
        val mainIntent: Intent = Intent().setAction("com.beltezo.shortcut.initer")
            .setPackage(context.getPackageName())
        return mainIntent
    }

    private fun buildAddTransactionIntent(): Intent {
        val intent: Intent = Intent()
        // Cloud books use the cloud add-transaction action; a local book, or no book, falls back
        // to the expense action.
        intent.setAction(if (currentBook != null && currentBook!!.isCloudBook) "com.beltezo.shortcut.add_cloud_trans" else "com.beltezo.shortcut.expense_v12")
        intent.setPackage(context.getPackageName())
        return intent
    }

    private fun buildBillIntent(): Intent {
        val intent: Intent = Intent()
        // Local books also get system_own_template = 8 as an extra; cloud books get no extra.
        if (currentBook != null && currentBook!!.isCloudBook) {
            intent.setAction("com.beltezo.shortcut.cloud_super_trans")
        } else {
            intent.setAction("com.beltezo.shortcut.bill_v12")
            intent.putExtra("system_own_template", 8)
        }
        intent.setPackage(context.getPackageName())
        return intent
    }

    private fun buildAccountIntent(): Intent {
        val intent: Intent = Intent()
        // For cloud books the extra_tag_type extra carries TagTypeForPicker.Account.value; local
        // books get only the account action.
        if (currentBook != null && currentBook!!.isCloudBook) {
            intent.setAction("com.beltezo.shortcut.cloud_account")
            intent.putExtra(
                "extra_tag_type",
                TagTypeForPicker.Account.value
            )
        } else {
            intent.setAction("com.beltezo.shortcut.account_v12")
        }
        intent.setPackage(context.getPackageName())
        return intent
    }

    companion object
}
