package unnamed;

/**
 * One-off flags of the app (guides seen, tips shown, sync wanted), each a boolean in the
 * preferences file of {@link AppPreferences}.
 */
public class PreferenceHelper {

    public static boolean hasShownAccountSwitchGuide() {
        return AppPreferences.readBoolean("account_switch_guide_shown", false);
    }

    public static void markAccountSwitchGuideShown() {
        AppPreferences.saveBoolean("account_switch_guide_shown", true);
    }

    public static boolean isArrowExpanded() {
        return AppPreferences.readBoolean("arrow_expanded", false);
    }

    public static void markArrowShown() {
        AppPreferences.saveBoolean("arrow_expanded", true);
    }

    public static boolean isLoanAdded() {
        return AppPreferences.readBoolean("loan_added", false);
    }

    public static void markLoanAdded() {
        AppPreferences.saveBoolean("loan_added", true);
    }

    public static boolean isSaveMarked() {
        return AppPreferences.readBoolean("save_marked", false);
    }

    public static void markSave() {
        AppPreferences.saveBoolean("save_marked", true);
    }

    public static boolean isSyncPending() {
        return AppPreferences.readBoolean("sync_pending", false);
    }

    public static void markSyncPending() {
        AppPreferences.saveBoolean("sync_pending", true);
    }

    public static boolean isTipShown() {
        return AppPreferences.readBoolean("tip_shown", false);
    }

    public static void markTipShown() {
        AppPreferences.saveBoolean("tip_shown", true);
    }

    public static boolean isSyncFlagSet() {
        return AppPreferences.readBoolean("sync_flag", false);
    }

    public static void setSyncFlag() {
        AppPreferences.saveBoolean("sync_flag", true);
    }

    public static boolean isAppWidgetMessageEnabled() {
        return AppPreferences.readBoolean("app_widget_message_enabled", true);
    }

    public static void setAppWidgetMessageEnabled(boolean value) {
        AppPreferences.saveBoolean("app_widget_message_enabled", value);
    }

    public static boolean isCreditorCreated() {
        return AppPreferences.readBoolean("creditor_created", false);
    }

    public static void setCreditorCreated(boolean value) {
        AppPreferences.saveBoolean("creditor_created", value);
    }

    public static boolean isGuestTokenSigned() {
        return AppPreferences.readBoolean("guest_token_signed", false);
    }

    public static void setGuestTokenSigned(boolean value) {
        AppPreferences.saveBoolean("guest_token_signed", value);
    }

    public static boolean isUserTokenSigned() {
        return AppPreferences.readBoolean("user_token_signed", false);
    }

    public static void setUserTokenSigned(boolean value) {
        AppPreferences.saveBoolean("user_token_signed", value);
    }

    public static boolean isGuideCompleted() {
        return AppPreferences.readBoolean("guide_completed", false);
    }

    public static void setGuideCompleted(boolean value) {
        AppPreferences.saveBoolean("guide_completed", value);
    }

    public static boolean isGuideDismissed() {
        return AppPreferences.readBoolean("guide_dismissed", false);
    }

    public static void setGuideDismissed(boolean value) {
        AppPreferences.saveBoolean("guide_dismissed", value);
    }

    public static boolean isMessageRemind() {
        return AppPreferences.readBoolean("message_remind", false);
    }

    public static void setMessageRemind(boolean value) {
        AppPreferences.saveBoolean("message_remind", value);
    }

    public static boolean isSecurityTipShown() {
        return AppPreferences.readBoolean("security_tip_shown", false);
    }

    public static void setSecurityTipShown(boolean value) {
        AppPreferences.saveBoolean("security_tip_shown", value);
    }

    public static boolean isSyncFlagOn() {
        return AppPreferences.readBoolean("sync_flag_on", false);
    }

    public static void setSyncFlagOn(boolean value) {
        AppPreferences.saveBoolean("sync_flag_on", value);
    }

    public static void setAboutBadgeShown(boolean value) {
        AppPreferences.saveBoolean("about_badge_shown", value);
    }

    public static void setAboutTipShown(boolean value) {
        AppPreferences.saveBoolean("about_tip_shown", value);
    }

    public static void setLoginState(boolean value) {
        AppPreferences.saveBoolean("login_state", value);
    }

    public static void setSecurityOptionEnabled(boolean value) {
        AppPreferences.saveBoolean("security_option_enabled", value);
    }

    public static boolean isFeatureEnabled() {
        return AppPreferences.readBoolean("feature_enabled", false);
    }

    /** Asks for a sync at the next chance: the sync-pending flag. */
    public static void requestSyncNow() {
        markSyncPending();
    }

    /** Clears the new-task flag. */
    public static void resetTaskState() {
        AppPreferences.setNewTask(false);
    }
}
