/*
 * Holds intent action strings, each formed by prefixing the app's package name. They are built
 * when the class loads, so BaseApplication.context must be set before first access.
 */
package com.beltezo.common.constant;

import com.beltezo.BaseApplication;

public class ActionIntentConstant {

    public static final String PACKAGE_NAME = BaseApplication.context.getPackageName();
    public static final String ADD_TRANS_REMIND = PACKAGE_NAME + ".ui.main.ADD_TRANS_REMIND";
    public static final String AUTO_BACKUP = PACKAGE_NAME + ".ui.setting.Action.AUTO_BACKUP";
    public static final String AUTO_SYNC_SERVICE_RECEIVER = PACKAGE_NAME + ".ui.splash.AutoSyncServiceReceiver";
    public static final String UPGRADE = PACKAGE_NAME + ".action.UPGRADE";
}
