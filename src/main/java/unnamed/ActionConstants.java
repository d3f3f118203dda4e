/*
 * Builds broadcast and intent action strings by prefixing fixed suffixes with the app's package
 * name.
 */
package unnamed;

/**
 *  ActionConstants: Action常量
 */

public class ActionConstants {

    /**
     * Read once at class initialization, so BaseApplication.application must be set before any of
     * these constants is first used.
     */
    public static final String appPackageName = BaseApplication.application.getPackageName();

    /**
     * 自动同步
     */
    public static final String autoSyncReceiverAction = appPackageName + ".ui.splash.AutoSyncServiceReceiver";

    public static final String autoBackupAction = appPackageName + ".ui.setting.Action.AUTO_BACKUP";

    public static final String addTransRemindAction = appPackageName + ".ui.main.ADD_TRANS_REMIND";

    /**
     * 升级
     */
    public static final String upgradeAction = appPackageName + ".action.UPGRADE";
}
