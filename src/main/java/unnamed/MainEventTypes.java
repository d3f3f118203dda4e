package unnamed;

/**
 * The book and app events the main page (MainActivityV12.onReceive2) handles: its own branches, the
 * data changes that schedule a background sync, and the ones that refresh the widget cache or the top
 * board. The page registers for exactly these (getSupportedKeys).
 */
public final class MainEventTypes {

    private static final String[] TYPES = {
            "invoke_sync_account_book", "main_show_pop_menu", "updateMessage", "deleteMessage",
            "allMessageReaded", "unreadNetworkMsgNumChanged", "addMessage",
            "main_more_refresh_red_point_status", "update_bottom_nav_marketing", "applyThemeSkin",
            "fundTradeUpdate", "fundTradeDelete", "fundTradeADD", "stockTradeAdd",
            "stockTradeUpdate", "stockTradeDelete", "getPushTokenSuccess", "emailBind",
            "guestAccountHasData", "guideTemplateCreatedCompleted", "addTransAtAddTransActivity",
            "finance.open_account.success", "start_push_after_login", "jssdk_request_logout",
            "beauty_book_join_success", "main_guide_show", "suiteChange", "addSuite", "deleteSuite",
            "updateSuite", "account_book_removed", "loginMymoneyAccountSuccess",
            "logoutMymoneyAccount", "syncFinish", "syncSuccess", "addTransaction",
            "suiShouLoanActivation", "showHomeToast", "precisionTaskCompleted",
            "request_create_template", "monthWeekStartChange", "up_sealing_account_dialog",
            "updateTransaction", "deleteTransaction", "addAccount", "updateAccount",
            "deleteAccount", "addCategory", "updateCategory", "deleteCategory", "updateCorporation",
            "updateCreditor", "updateReimburse", "updateProject", "updateMember",
            "addTransactionListTemplate", "editTransactionListTemplate",
            "deleteTransactionListTemplate", "restoreOriginalData", "restoreData",
            "topBoardTemplateUpdate", "switchMymoneyAccount", "share_accbook_has_update",
            "recommend_book_config", "topBoardPhotoSyncFinish", "downloadTopBoardPhoto"
    };

    private MainEventTypes() {
    }

    public static String[] getType() {
        return TYPES;
    }
}
