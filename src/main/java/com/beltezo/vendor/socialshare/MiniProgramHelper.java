/*
 * Reads the "WeChatMiniProgramConfig" entry from WidgetManager, parses it as JSON into a
 * MiniProgramConfig, and returns one of its three MiniProgram entries. Each accessor fetches and
 * parses the config again on every call. If no config object is obtained, the accessor returns a
 * new empty MiniProgram. If the config parses, the accessor returns whatever the requested field
 * holds.
 */
package com.beltezo.vendor.socialshare;

import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.WidgetManager;

public class MiniProgramHelper {
    public static MiniProgramConfig getMiniProgramConfig() {
        try {
            String configJson = WidgetManager.getInstance().getConfig("WeChatMiniProgramConfig");
            // Any exception from fetching or parsing is logged and swallowed, so callers get null
            // instead of an exception.
            return JsonUtils3.fromJsonClass(MiniProgramConfig.class, configJson);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "MiniProgramHelper", e);
        }
        return null;
    }

    public static MiniProgramConfig.MiniProgram getTransactionsMiniProgram() {
        MiniProgramConfig miniProgramConfig = getMiniProgramConfig();
        if (miniProgramConfig != null) {
            return miniProgramConfig.transactions;
        }
        // The default instance spares callers a null check when the config is missing or
        // unparsable.
        return new MiniProgramConfig.MiniProgram();
    }

    public static MiniProgramConfig.MiniProgram getInvitingKeepAccountsMiniProgram() {
        MiniProgramConfig miniProgramConfig = getMiniProgramConfig();
        if (miniProgramConfig != null) {
            return miniProgramConfig.invitingKeepAccounts;
        }
        return new MiniProgramConfig.MiniProgram();
    }

    public static MiniProgramConfig.MiniProgram getAccountBookMiniProgram() {
        MiniProgramConfig miniProgramConfig = getMiniProgramConfig();
        if (miniProgramConfig != null) {
            return miniProgramConfig.accountBook;
        }
        return new MiniProgramConfig.MiniProgram();
    }
}
